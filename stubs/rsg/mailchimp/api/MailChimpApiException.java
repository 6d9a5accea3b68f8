/*
 * Stand-in for the MailChimp API client's exception, which no registry serves: an error that the
 * MailChimp API replied, or a failed call.
 */
package rsg.mailchimp.api;

public class MailChimpApiException extends Exception {

	public MailChimpApiException(String message) {
		super(message);
	}
}
