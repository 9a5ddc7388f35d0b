/*
 * Runs the garage main screen as a passive view for GaragePresenter, which decides what to show
 * and calls back into the set, show and open methods here. The layout holds a car pager, a
 * promotions pager and two button grids; their adapters and the call dialog holder all receive the
 * presenter, so taps go straight to it. Screens launched for a result report back through
 * onActivityResult, where each numeric request code is turned into one presenter call. Bonus
 * values, the user name and notification counts are pushed up to the host activity. The first data
 * load waits until the calendar permission request has finished.
 */
package com.melritix.mytts.features.garage;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.addcar.AddCarActivity;
import com.melritix.mytts.features.appraisal.AppraisalAutoHostActivity;
import com.melritix.mytts.features.bills.BillsHostActivity;
import com.melritix.mytts.features.bodyrepair.carchooser.BodyRepairCarChooserActivity;
import com.melritix.mytts.features.bonusinfo.BonusProgramInfo;
import com.melritix.mytts.features.bonusprogramm.BonusProgrammHostActivity;
import com.melritix.mytts.features.bonususerinfo.BonusUserInfoHostActivity;
import com.melritix.mytts.features.carinfo.CarInfoDialogFragment;
import com.melritix.mytts.features.carshowcase.CarShowcaseFilterActivity;
import com.melritix.mytts.features.cart.CartActivity;
import com.melritix.mytts.features.choosers.showcasechooser.ShowcaseChooserActivity;
import com.melritix.mytts.features.feedbackservice.FeedbackServiceHostActivity;
import com.melritix.mytts.features.garage.adapters.BottomButtonsAdapter;
import com.melritix.mytts.features.garage.adapters.GaragePagerAdapter;
import com.melritix.mytts.features.garage.adapters.GaragePromotionsPagerAdapter;
import com.melritix.mytts.features.garage.adapters.TopButtonsAdapter;
import com.melritix.mytts.features.garage.adapters.holders.GarageCallDialogHolder;
import com.melritix.mytts.features.main.MainActivity;
import com.melritix.mytts.features.main.MainHostCallback;
import com.melritix.mytts.features.maintenancerecording.MaintenanceRecordingInfoActivity;
import com.melritix.mytts.features.nameinput.NameInputActivity;
import com.melritix.mytts.features.newcarshowcase.NewCarShowcaseFilterActivity;
import com.melritix.mytts.features.promotions.PromotionsHostActivity;
import com.melritix.mytts.features.servicecenters.common.ServiceCentersActivity;
import com.melritix.mytts.features.servicehistory.list.ServiceHistoryActivity;
import com.melritix.mytts.features.technicalservicingnew.TechnicalServiceHostActivity;
import com.melritix.mytts.features.tireshowcase.butires.TireBuShowcaseFilterActivity;
import com.melritix.mytts.features.valuationcar.carchooser.ValuationCarChooserActivity;
import com.melritix.mytts.features.whatsnew.WhatsNewActivity;
import com.melritix.mytts.models.BottomButton;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Poll;
import com.melritix.mytts.models.TopButton;
import com.melritix.mytts.models.api.PromotionMainPage;
import com.melritix.mytts.models.dto.MaintenanceRecordingInfoDto;
import com.melritix.mytts.repository.prefs.PrefsRepository;
import com.melritix.mytts.utils.OnPageChangeListenerImpl;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.YandexMetricaUtil;
import com.melritix.mytts.utils.callhelper.CallHelper;
import com.melritix.mytts.utils.dialogs.GarageTechnicalServicingResultDialog;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;
import java.util.regex.Pattern;

public class GarageFragment extends Fragment implements GarageView {

	/**
	 * Extra key under which redirectOnServices passes the services menu item id to MainActivity.
	 */
	private static final String EXTRA_SERVICE_CENTER_BINDER = "extra_service_center_binder";

	private GaragePresenter mPresenter;
	private CallHelper mCallHelper;

	private NetworkConnectionStubHelper mConnectionStubHelper;
	/**
	 * Set in onAttach and cleared in onDetach, so the methods that forward to it assume the
	 * fragment is attached.
	 */
	private MainHostCallback mHostCallback;

	private ViewPager mViewPager;
	private ViewPager mViewPagerPromotions;
	private View mButtonsContainer;
	private View mButtonsContainerNotAvailable;
	private RecyclerView mTopButtonsRv;
	private RecyclerView mBottomButtonsRv;
	private TopButtonsAdapter mTopButtonsAdapter;
	private BottomButtonsAdapter mBottomButtonsAdapter;

	private LoadingView mLoadingView;

	/**
	 * The dialog fields below are built on first use and then reused; onDestroy dismisses every
	 * one that was ever created.
	 */
	private CarInfoDialogFragment mCarInfoDialog;
	private BottomSheetDialog mCallBottomDialog;
	private Dialog mCallBackDialog;
	private Dialog mBindingToServiceDialog;
	private Dialog mUnsignedUserDialog;
	private Dialog mBonusProgramCreateOrUpdateDialog;
	private Dialog mCalendarPermissionExplorationDialog;

	/**
	 * Built together with mCallBottomDialog and re-bound on each showPhoneDialog call, so one
	 * bottom sheet serves every phone number.
	 */
	private GarageCallDialogHolder mCallDialogHolder;

	/**
	 * Tells the presenter which car page is now selected, so the presenter can follow the car the
	 * user has swiped to.
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new OnPageChangeListenerImpl() {
		@Override
		public void onPageSelected(int position) {
			mPresenter.handlePageSelected(position);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fmt_garage_new_design, container, false);
		// The view references are looked up here, before onViewCreated, so they exist by the time
		// the presenter starts calling back.
		setupViews(root);
		return root;
	}

	@Override
	public void onDestroy() {
		// The pager is only set when the view was inflated, so the null check covers a fragment
		// destroyed before onCreateView.
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
		}
		// Dismissing the dialogs here keeps their windows from outliving the fragment that owns
		// them.
		if (mCallBottomDialog != null) mCallBottomDialog.dismiss();
		if (mCallBackDialog != null) mCallBackDialog.dismiss();
		if (mCarInfoDialog != null) mCarInfoDialog.dismiss();
		if (mBindingToServiceDialog != null) mBindingToServiceDialog.dismiss();
		if (mUnsignedUserDialog != null) mUnsignedUserDialog.dismiss();
		if (mBonusProgramCreateOrUpdateDialog != null) mBonusProgramCreateOrUpdateDialog.dismiss();
		if (mCalendarPermissionExplorationDialog != null) mCalendarPermissionExplorationDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// The host must implement MainHostCallback; any other context fails at once rather than
		// later with a null callback.
		if (context instanceof MainHostCallback) {
			mHostCallback = (MainHostCallback) context;
		} else {
			throw new IllegalArgumentException(context.toString() + " must implement BonusProgrammHostCallback");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mHostCallback = null;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		// The loading view has to exist before the presenter starts, because showLoadingIndicator
		// and hideLoadingIndicator go through it.
		mLoadingView = LoadingDialog.view(requireFragmentManager());
		LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), getLoaderManager());
		// The fragment is passed twice because it fills two of the presenter's roles, once as the
		// GarageView and once more later in the argument list.
		mPresenter = new GaragePresenter(this, lifecycleHandler, RxError.view(this), this, new PrefsRepository(requireContext()),
			requireContext());
		// The network stub's repeat button is wired to the presenter, so a retry after a network
		// error goes back through the presenter.
		mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
		mConnectionStubHelper.setRepeatButtonListener(mPresenter);
		// CallHelper is created before any permission request is made, because
		// onRequestPermissionsResult forwards every result to it.
		mCallHelper = new CallHelper(requireContext(), this);
		// With calendar write access already granted, data loads at once. Otherwise a rationale
		// dialog or a direct request comes first. Either path ends in request code 1, which loads
		// data in onRequestPermissionsResult.
		if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
			mPresenter.getData();
		} else {
			if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR)) {
				showCalendarPermissionExplorationDialog();
			} else {
				// Read and write calendar access are asked for together under request code 1, the
				// same code the rationale dialog uses.
				requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 1);
			}
		}

		YandexMetricaUtil.reportEventsYandexMetrica("GarageView");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Data loads on code 1 whether or not access was granted; a denial still leaves the screen
		// filled in.
		if (requestCode == 1) {
			mPresenter.getData();
		}
		// Every result is also handed to CallHelper, which deals with its own request codes; this
		// call runs for code 1 as well.
		mCallHelper.processMediaOnRequestPermissionsResult(requestCode, grantResults);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so none of the branches below runs unless the
		// launched screen returned RESULT_OK.
		if (resultCode != Activity.RESULT_OK) return;
		// 9993 is the code given to the car info dialog in showCarInfoDialog, so a confirmed
		// result there removes the current car.
		if (requestCode == RequestCode.CAR_INFO) {
			mPresenter.removeCurrentCar();
		} else if (requestCode == RequestCode.ADD_CAR) {
			mPresenter.onNewCarAdded();
		} else if (requestCode == RequestCode.MAINTENANCE_RECORDING_INFO && data != null) {
			mPresenter.onUndoMaintenanceRecord();
		} else if (requestCode == RequestCode.TECHNICAL_SERVICING_RECORDING) {
			YandexMetricaUtil.reportEventsYandexMetrica("ServiceCenterLead");
			mPresenter.updateCars();
		} else if (requestCode == RequestCode.BODY_REPAIR) {
			YandexMetricaUtil.reportEventsYandexMetrica("BodyRepairLead");
			mPresenter.onBodyRepairRecordCreating();
		} else if (requestCode == RequestCode.VALUATION_CAR) {
			mPresenter.onValuationCarRecordCreating();
		} else if (requestCode == RequestCode.BONUS_PROGRAM) {
			showBonusProgramCreateOrUpdateDialog();
		} else if (requestCode == RequestCode.CART) {
			mPresenter.onCartSuccessResult();
		} else if (requestCode == RequestCode.SERVICE_CENTER) {
			mPresenter.onNewCarAdded();
		} else if (requestCode == RequestCode.PROMOTIONS) {
			mPresenter.updateCars();
		} else if (requestCode == RequestCode.FEEDBACK_POLLS) {
			mPresenter.getPolls();
		} else if (requestCode == RequestCode.AUTO_APPRAISAL) {
			YandexMetricaUtil.reportEventsYandexMetrica("AppraisalLead");
			mPresenter.onAppraisalSuccessResult();
		} else if (requestCode == RequestCode.NOTIFICATIONS) {
			mPresenter.getNotificationsCount();
		}
	}

	@Override
	public void openNameInputScreen() {
		NameInputActivity.startAndClosePrevious(requireContext());
	}

	@Override
	public void setCarsAndBonuses(@NonNull List<Car> cars, @NonNull String bonusValue) {
		// A new adapter replaces the old one on each call, so the pager always shows the latest
		// car list and bonus value.
		GaragePagerAdapter adapter = new GaragePagerAdapter(mPresenter, cars, bonusValue);
		mViewPager.setAdapter(adapter);
	}

	@Override
	public void callPhoneNumber(String phone) {
		mCallHelper.callNumber(phone);
	}

	@Override
	public void openAddCarScreen() {
		AddCarActivity.startForResult(this);
	}

	@Override
	public void openCarShowcaseScreen() {
		CarShowcaseFilterActivity.startForResult(this);
	}

	@Override
	public void openCarShowcaseScreen(String chooserType) {
		ShowcaseChooserActivity.start(requireContext(), chooserType);
	}

	@Override
	public void openNewCarShowcaseScreen() {
		NewCarShowcaseFilterActivity.startForResult(this);
	}

	@Override
	public void openCarHistoryScreen() {
		Intent intent = new Intent(requireContext(), ServiceHistoryActivity.class);
		requireContext().startActivity(intent);
	}

	@Override
	public void openServicesScreen() {
		startActivityForResult(new Intent(requireContext(), ServiceCentersActivity.class), RequestCode.SERVICE_CENTER);
	}

	@Override
	public void setBottomButtons(@NonNull List<BottomButton> bottomButtons, String bonusValue, String notificationCount) {
		// Keeps only the text before the first dot: "125.50" gives "125" and "300" stays "300".
		// The dot is quoted because split takes a regex; an unquoted "." would match any character
		// and give "" for "125.50".
		String bonus = bonusValue.split(Pattern.quote("."), 2)[0];
		// Adapters receive the theme as the string "night" or "day", chosen from the theme saved
		// in the app preferences.
		boolean isNightMode = PrefsUtils.getTheme(requireContext()) == AppCompatDelegate.MODE_NIGHT_YES;
		String theme = isNightMode ? "night" : "day";
		// Bottom buttons sit in a two-column grid; the top buttons below use three columns.
		mBottomButtonsRv.setLayoutManager(new GridLayoutManager(requireContext(), 2));
		mBottomButtonsAdapter = new BottomButtonsAdapter(theme, bottomButtons, mPresenter, bonus, notificationCount);
		mBottomButtonsRv.setAdapter(mBottomButtonsAdapter);
		mBottomButtonsRv.setHasFixedSize(true);
	}

	@Override
	public void setTopButtons(@NonNull List<TopButton> topButtons, @NonNull List<Car> carList, @NonNull String bonusValue) {
		// Showing the top buttons hides the "not available" placeholder; setButtonsNotAvailable
		// does the reverse.
		mButtonsContainerNotAvailable.setVisibility(View.GONE);
		boolean isNightMode = PrefsUtils.getTheme(requireContext()) == AppCompatDelegate.MODE_NIGHT_YES;
		String theme = isNightMode ? "night" : "day";
		mTopButtonsRv.setLayoutManager(new GridLayoutManager(requireContext(), 3));
		mTopButtonsAdapter = new TopButtonsAdapter(theme, topButtons, mPresenter, carList, bonusValue);
		mTopButtonsRv.setAdapter(mTopButtonsAdapter);
		mTopButtonsRv.setVisibility(View.VISIBLE);
		mTopButtonsRv.setHasFixedSize(true);
	}

	@Override
	public void setButtonsNotAvailable() {
		mButtonsContainerNotAvailable.setVisibility(View.VISIBLE);
		mTopButtonsRv.setVisibility(View.GONE);
	}

	@Override
	public void setBonuses(String bonuses) {
		mHostCallback.setBonusesValue(bonuses);
	}

	@Override
	public void saveBonusLevel(int bonusLevel) {
		mHostCallback.setBonusLevel(bonusLevel);
	}

	@Override
	public void setToolbarNotificationsCount(String notificationCount) {
		mHostCallback.setNotificationsCount(notificationCount);
	}

	@Override
	public void setBottomBtnNotificationsCount(String notificationCount) {
		// Updates only when setBottomButtons has already created the adapter and the adapter
		// reports a notification button position; before that the call does nothing.
		if (mBottomButtonsAdapter != null && mBottomButtonsAdapter.getNotificationBtnPosition() != RecyclerView.NO_POSITION) {
			mBottomButtonsAdapter.setNotificationCount(notificationCount);
		}
	}

	@Override
	public void openWhatsNewScreen() {
		WhatsNewActivity.start(this);
	}

	@Override
	public void setPromotions(@NonNull List<PromotionMainPage> promotionMainPages, boolean isPollAvailable) {
		// A local adapter is built on each call and replaces any earlier one on the promotions
		// pager.
		GaragePromotionsPagerAdapter promotionPagerAdapter = new GaragePromotionsPagerAdapter(mPresenter, promotionMainPages, isPollAvailable);
		mViewPagerPromotions.setAdapter(promotionPagerAdapter);
		// Turning off clip-to-padding lets neighbouring promotion pages draw inside the pager's
		// padding.
		mViewPagerPromotions.setClipToPadding(false);
	}

	@Override
	public void openPromotionScreen(String promoId) {
		PromotionsHostActivity.startForResult(this, promoId);
	}

	@Override
	public void setName(String userName) {
		mHostCallback.setName(userName);
	}

	@Override
	public void openPromotionsScreen() {
		PromotionsHostActivity.startForResult(this);
	}

	@Override
	public void openBonusUserInfoScreen() {
		BonusUserInfoHostActivity.start(this);
	}

	@Override
	public void openBillsScreen() {
		BillsHostActivity.start(requireContext());
	}

	@Override
	public void openTireShowcaseScreen() {
		// Opens a fixed web page through ACTION_VIEW in whatever app handles it. NEW_TASK is added
		// for starting outside the current task.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse("https://www.dealer.example/shiny/kazan/"));
		startActivity(intent);
	}

	@Override
	public void openNotificationScreen() {
		mHostCallback.openNotificationScreen();
	}

	@Override
	public void openChatScreen() {
		mHostCallback.openChatScreen();
	}

	@Override
	public void openTireShowcaseScreen(String chooserType) {
		ShowcaseChooserActivity.start(requireContext(), chooserType);
	}

	@Override
	public void openAppraisalAutoScreen(@NonNull List<Car> cars, int carsIndex) {
		AppraisalAutoHostActivity.startForResult(this, cars, carsIndex);
	}

	@Override
	public void openTireBuShowcaseScreen() {
		TireBuShowcaseFilterActivity.start(requireContext());
	}

	@Override
	public void openCartScreen() {
		CartActivity.startForResult(this);
	}

	@Override
	public void openFeedbackScreen(@NonNull List<Poll> polls) {
		FeedbackServiceHostActivity.startWithResult(this, polls);
	}

	@Override
	public void openSignUpBonusProgram() {
		BonusProgrammHostActivity.startForResult(this);
	}

	@Override
	public void showUnsignedUserDialog() {
		if (mUnsignedUserDialog == null) {
			// Built once; later calls show the same dialog again, and its button only dismisses
			// it.
			mUnsignedUserDialog = new AlertDialog.Builder(requireActivity(), R.style.AppTheme_Dialog)
				.setTitle(R.string.garage_user_alert_title)
				.setMessage(R.string.garage_user_alert)
				.setPositiveButton(R.string.call_call_back_dialog_button, (dialogInterface, i) -> dialogInterface.dismiss())
				.create();
		}
		mUnsignedUserDialog.show();
	}

	/**
	 * Opened from onActivityResult for code 9961. Confirming reloads user info through the
	 * presenter.
	 */
	public void showBonusProgramCreateOrUpdateDialog() {
		if (mBonusProgramCreateOrUpdateDialog == null) {
			mBonusProgramCreateOrUpdateDialog = new AlertDialog.Builder(requireActivity(), R.style.AppTheme_Dialog)
				.setTitle(R.string.garage_bonus_program_alert_title)
				.setMessage(R.string.garage_bonus_program_alert)
				.setPositiveButton(R.string.call_call_back_dialog_button, (dialogInterface, i) -> {
					dialogInterface.dismiss();
					mPresenter.getUserInfo();
				})
				.create();
		}
		mBonusProgramCreateOrUpdateDialog.show();
	}

	/**
	 * Shown when the system says a rationale is needed. Its button makes the same code 1 request
	 * as onViewCreated, so the data load follows through onRequestPermissionsResult.
	 */
	public void showCalendarPermissionExplorationDialog() {
		if (mCalendarPermissionExplorationDialog == null) {
			mCalendarPermissionExplorationDialog = new AlertDialog.Builder(requireActivity(), R.style.AppTheme_Dialog)
				.setTitle(R.string.garage_calendar_permission_alert_title)
				.setMessage(R.string.garage_calendar_permission_alert)
				.setPositiveButton(R.string.call_call_back_dialog_button, (dialogInterface, i) -> {
					dialogInterface.dismiss();
					requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 1);
				})
				.setOnCancelListener(dialogInterface -> mPresenter.getData())
				.create();
		}
		mCalendarPermissionExplorationDialog.show();
	}

	@Override
	public void showLoadingIndicator() {
		mLoadingView.showLoadingIndicator();
	}

	@Override
	public void hideLoadingIndicator() {
		mLoadingView.hideLoadingIndicator();
	}

	@Override
	public void showCarInfoDialog(@NonNull Car car) {
		// The fragment is passed as target with code 9993, so an OK result from the dialog arrives
		// in onActivityResult and removes the current car.
		mCarInfoDialog = CarInfoDialogFragment.create(this, RequestCode.CAR_INFO, car, false);
		mCarInfoDialog.show(getFragmentManager());
	}

	@Override
	public void showPhoneDialog(String title, String phone, String serviceId) {
		// The sheet and its holder are created together only once. Later calls just re-bind the
		// new title, phone and service id before showing.
		if (mCallBottomDialog == null) {
			mCallBottomDialog = new BottomSheetDialog(requireActivity());
			View item = getLayoutInflater().inflate(R.layout.w_service_center_phone, null, false);
			mCallDialogHolder = GarageCallDialogHolder.buildForParent(item, mPresenter);
			mCallBottomDialog.setContentView(item);
		}
		mCallDialogHolder.bindView(title, phone, serviceId);
		mCallBottomDialog.show();
	}

	@Override
	public void showSuccessCallBackView() {
		// Built once and shown again on every successful call-back request; its button only
		// dismisses it.
		if (mCallBackDialog == null) {
			mCallBackDialog = new AlertDialog.Builder(requireActivity(), R.style.AppTheme_Dialog)
				.setTitle(R.string.call_call_back_dialog_title)
				.setMessage(R.string.call_call_back_dialog_content)
				.setPositiveButton(R.string.call_call_back_dialog_button, (dialog, which) -> dialog.dismiss())
				.create();
		}
		mCallBackDialog.show();
	}

	@Override
	public void closeCallDialog() {
		// Safe to call before any phone dialog has been shown, because the sheet may not exist
		// yet.
		if (mCallBottomDialog != null) {
			mCallBottomDialog.dismiss();
		}
	}

	@Override
	public void openMaintenanceRecordScreen(@NonNull List<Car> cars, int carsIndex) {
		TechnicalServiceHostActivity.startForResult(this, cars, carsIndex);
	}

	@Override
	public void showMessage(int message) {
		ViewUtils.showLongToast(requireContext(), message);
	}

	@Override
	public void setPage(int item) {
		mViewPager.setCurrentItem(item);
	}

	@Override
	public void showRecordingResultsMessage(String message) {
		// Uses the child fragment manager, so the result dialog belongs to this fragment rather
		// than to the activity.
		GarageTechnicalServicingResultDialog.showWithText(getChildFragmentManager(), message);
	}

	@Override
	public void showRecordingResultsMessage(int message) {
		// The int overload resolves the string resource and then goes through the String version.
		showRecordingResultsMessage(getString(message));
	}

	@Override
	public void openMaintenanceRecordingInfoScreen(@NonNull MaintenanceRecordingInfoDto maintenanceRecordingInfo) {
		MaintenanceRecordingInfoActivity.startForResult(this, maintenanceRecordingInfo);
	}

	@Override
	public void openBodyRepairScreen(String autoId) {
		BodyRepairCarChooserActivity.startForResult(this);
	}

	@Override
	public void openValuationCarScreen() {
		ValuationCarChooserActivity.startForResult(this);
	}

	@Override
	public void showBindingToServiceDialog() {
		if (mBindingToServiceDialog == null) {
			// Choosing to bind closes the dialog and opens the service centers screen with code
			// 9933; that result is handled like a newly added car.
			mBindingToServiceDialog = new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
				.setMessage(getString(R.string.garage_car_not_binded_to_service_center))
				.setPositiveButton(R.string.garage_button_bind, (dialogInterface, i) -> {
					dialogInterface.dismiss();
					openServicesScreen();
				})
				.setNegativeButton(R.string.button_close, (dialogInterface, i) -> dialogInterface.dismiss())
				.create();
		}
		mBindingToServiceDialog.show();
	}

	@Override
	public void openTtsConnect() {
		Context context = requireContext();
		String packageName = "com.bbenterprise.ttsconnect.prod";
		PackageManager manager = context.getPackageManager();
		// The package manager returns a launch intent only when the named app is installed.
		// Otherwise the code falls back to viewing the app's store page.
		Intent intent = manager.getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.bbenterprise.ttsconnect.prod"));
			context.startActivity(intent);
		}
	}

	/**
	 * Restarts MainActivity for a result, passing the services menu item id under
	 * EXTRA_SERVICE_CENTER_BINDER.
	 */
	private void redirectOnServices() {
		startActivityForResult(new Intent(getContext(), MainActivity.class)
			.putExtra(EXTRA_SERVICE_CENTER_BINDER, R.id.action_services), RequestCode.SERVICE_CENTRE_BINDER);
	}

	private void setupViews(final View root) {
		mViewPager = root.findViewById(R.id.viewPager);
		// The listener is added once here and removed in onDestroy.
		mViewPager.addOnPageChangeListener(mOnPageChangeListener);
		mViewPagerPromotions = root.findViewById(R.id.viewPagerPromotions);
		mButtonsContainer = root.findViewById(R.id.buttonsContainer);
		mButtonsContainerNotAvailable = root.findViewById(R.id.buttonsContainerNotAvailable);
		mTopButtonsRv = root.findViewById(R.id.rvTopButtons);
		mBottomButtonsRv = root.findViewById(R.id.rvBottomButtons);
	}

	@Override
	public void openAboutBonusProgramScreen() {
		BonusProgramInfo.start(this);
	}

	@Override
	public void requestPermissionsAppcompat(@NonNull String[] permission, int requestCode) {
		requestPermissions(permission, requestCode);
	}

	@Override
	public void showSnackbar(int messegeRes) {
		// getView is null before the view is created or after it is destroyed; the snackbar is
		// then skipped instead of crashing.
		if (getView() != null) {
			Snackbar.make(getView(), messegeRes, Snackbar.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean shouldShowRequestPermissionRationaleAppcompat(@NonNull String permission) {
		// Asks at activity level, unlike onViewCreated, which uses the fragment's own
		// shouldShowRequestPermissionRationale.
		return ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission);
	}

	@Override
	public void showNetworkErrorStub() {
		// The car pager is hidden while the error stub shows, and made visible again only after
		// the stub is hidden.
		mViewPager.setVisibility(View.GONE);
		mConnectionStubHelper.showErrorStub();
	}

	@Override
	public void hideNetworkErrorStub() {
		mConnectionStubHelper.hideErrorStub();
		mViewPager.setVisibility(View.VISIBLE);
	}

	@Override
	public int getCurrentAutoPosition() {
		// The current page index of the car pager, which is also the position of the selected car
		// in the list last passed to setCarsAndBonuses.
		return mViewPager.getCurrentItem();
	}
}
