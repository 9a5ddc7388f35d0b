package com.melritix.mytts.features.bookcar.successoperation;

/**
 * Pass-through presenter with no state beyond the view reference.
 */
public class SuccessOperationPresenter {

	SuccessOperationView mView;

	public SuccessOperationPresenter(SuccessOperationView view) {
		mView = view;

	}

	/**
	 * Передача адреса салона в представление после успешной операции
	 */

	public void saveAutoInfo(String address){
		mView.setAddress(address);
	}

	/**
	 * Обработка нажатия на кнопку возврата в автошоурум
	 */
	public void handleOnCarShowcase(){
		mView.openCarShowcaseScreen();
	}
}
