/*
 * Part of the stand-in for the delivery server client asit.moa.client.deliver.moazs: the server's
 * answer to a delivery request.
 */
package asit.moa.client.deliver.moazs;

public class DeliveryResponse {

	private String type_;

	public DeliveryResponse(String type) {
		type_ = type;
	}

	/**
	 * @return "Success", or "Error" for an ErrorDeliveryResponse
	 */
	public String getType() {
		return type_;
	}
}
