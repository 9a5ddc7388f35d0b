/*
 * Display side of the success screen: showroom address and return to showcase.
 */
package com.melritix.mytts.features.bookcar.successoperation;

public interface SuccessOperationView {
	void setAddress(String address);

	void openCarShowcaseScreen();
}
