/*
 * Part of the stand-in for the delivery server client asit.moa.client.deliver.moazs: the answer
 * when a delivery cannot be made.
 */
package asit.moa.client.deliver.moazs;

public class ErrorDeliveryResponse extends DeliveryResponse {

	private String code_;
	private String text_;

	public ErrorDeliveryResponse(String code, String text) {
		super("Error");
		code_ = code;
		text_ = text;
	}

	public String getCode() {
		return code_;
	}

	public String getText() {
		return text_;
	}
}
