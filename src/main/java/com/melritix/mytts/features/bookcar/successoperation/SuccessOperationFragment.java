/*
 * Shows the result screen after a successful reservation or purchase. newInstance puts the
 * showroom address into the fragment arguments, and onCreateView creates the presenter, binds the
 * views and then hands the address to the presenter, which writes it back into the address text.
 * The return button goes through the presenter to the host activity's closeScreen. The host is
 * obtained in onAttach and cleared in onDetach.
 */
package com.melritix.mytts.features.bookcar.successoperation;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melritix.mytts.R;
import com.melritix.mytts.features.bookcar.BookCarHostCallback;

/**
 * Фрагмент с информацией об успешном бронировании или покупке авто
 */
public class SuccessOperationFragment extends Fragment implements SuccessOperationView {
	private static final String EXTRA_ADDRESS = "address";

	private BookCarHostCallback mHostCallback;
	private TextView mDepositReturnInfo;
	private TextView mAddressTv;
	private TextView mReturnToCarshowcaseBtn;
	private SuccessOperationPresenter mPresenter;

	public static SuccessOperationFragment newInstance(String address) {
		Bundle argsBundle = new Bundle();
		argsBundle.putString(EXTRA_ADDRESS, address);
		SuccessOperationFragment successOperationFragment = new SuccessOperationFragment();
		successOperationFragment.setArguments(argsBundle);
		return successOperationFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fmt_book_car_payment_ok, container, false);

		// The presenter is created before readArguments, which depends on it.
		mPresenter = new SuccessOperationPresenter(this);

		setupViews(view);
		// Runs after setupViews, because the presenter immediately calls setAddress, which writes
		// into mAddressTv.
		readArguments();

		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The host activity must implement BookCarHostCallback. Attaching to any other context
		// fails immediately.
		if (!(context instanceof BookCarHostCallback)) {
			throw new IllegalArgumentException(
					context.toString() + " must implement BonusProgrammHostCallback");
		}
		mHostCallback = (BookCarHostCallback) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Releases the host reference once the fragment leaves its activity.
		mHostCallback = null;
	}

	/**
	 * Читаем полученные аргументы
	 */
	public void readArguments() {
		Bundle saveBundle = getArguments();
		if (saveBundle != null && saveBundle.containsKey(EXTRA_ADDRESS)) {
			mPresenter.saveAutoInfo(saveBundle.getString(EXTRA_ADDRESS));
		}
	}

	/**
	 * Добавление элементов по id и подписка на эвенты
	 */
	public void setupViews(View view) {
		mDepositReturnInfo = view.findViewById(R.id.tvDepositMoreInfoOk);
		// Makes links inside the deposit-return text clickable.
		mDepositReturnInfo.setMovementMethod(LinkMovementMethod.getInstance());

		mAddressTv = view.findViewById(R.id.tvAddressOk);
		mReturnToCarshowcaseBtn = view.findViewById(R.id.btnToСatalogOk);
		mReturnToCarshowcaseBtn.setOnClickListener(v -> mPresenter.handleOnCarShowcase());
	}

	/**
	 * Установка адреса салона
	 */
	@Override
	public void setAddress(String address) {
		// Inserts the address into a formatted string resource, not shown as raw text.
		mAddressTv.setText(getString(R.string.book_car_reservation_time, address));
	}

	/**
	 * Закрытие экрана для возврата в автошоурум
	 */
	@Override
	public void openCarShowcaseScreen() {
		mHostCallback.closeScreen();
	}
}
