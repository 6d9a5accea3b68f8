package nl.melnevo.Spookfiles;

import com.metaio.sdk.ARELActivity;

/**
 * The AR view that ARELLoader.start() opens with the extracted scene.
 */
public class ARELViewActivity extends ARELActivity {
}
