/*
 * Builds the profile garage pager with one page per car, or a single stub page with an add-car
 * button when the list is empty. Each car page fills in brand, plate, model, VIN, year, mileage,
 * service center, insurance policy and, for staff, privileges. Rows whose data is missing are
 * hidden, and button clicks are routed to the listener. setPrimaryItem records the visible
 * position, which the appraisal button reads at click time, and asks the pager to remeasure its
 * height for that page. The policy state comes from the days until the policy end date, as counted
 * by getDiffDays.
 */
package com.melritix.mytts.features.garagenew.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.utils.DateTimeUtils;
import com.melritix.mytts.widgets.DynamicalHeightWrappingViewPager;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pro.userx.UserX;

public class ProfileGaragePagerAdapter extends PagerAdapter {
    private final List<Car> mCars;
    private final ProfileGarageAutoListener mListener;
    private final boolean isStaff;
    /**
     * Index of the visible page, -1 until setPrimaryItem first runs. The appraisal click sends
     * this value, not the position the page was built for.
     */
    private int mCurrentPosition = -1;

    public ProfileGaragePagerAdapter(ProfileGarageAutoListener listener, List<Car> cars, boolean isStaff) {
        this.mListener = listener;
        this.mCars = cars;
        this.isStaff = isStaff;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // An empty list still yields one page, so the stub with the add-car button can appear.
        return mCars.isEmpty() ? 1 : mCars.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The stub page shown for an empty list gets an empty title.
        return mCars.isEmpty() ? "" : mCars.get(position).getBrand();
    }

    @Override
    public float getPageWidth(int position) {
        // With more than one car, pages are 93% wide so the next card peeks in from the edge.
        return mCars.size() > 1 ? 0.93f : 1f;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the layout that instantiateItem returned, so it is removed as a view
        // directly.
        container.removeView((ViewGroup) object);
    }

    @SuppressLint("SetTextI18n")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();

        ViewGroup layout;

        if (mCars.isEmpty()) {
            layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.li_garage_empty_stub, container, false);
            layout.findViewById(R.id.btnAddCar).setOnClickListener(l -> mListener.onAddAutoClick());
        } else {
            layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.li_user_auto_in_profile_garage, container, false);
            layout.setTag(position);

            Car car = mCars.get(position);

            ImageView ivCarBrandImage = layout.findViewById(R.id.ivCarBrandLogo);
            TextView tvLicensePlate = layout.findViewById(R.id.tvLicensePlate);
            Button btnAppraisal = layout.findViewById(R.id.btnAppraise);
            TextView tvCarModel = layout.findViewById(R.id.tvCarModel);

            Picasso.get().load(car.getBrandImageUrl()).into(ivCarBrandImage);
            // Plate and model use INVISIBLE rather than GONE, so their space stays in the layout
            // when they are blank.
            if (!(car.getLicensePlate() == null || car.getLicensePlate().isEmpty())) {
                tvLicensePlate.setVisibility(View.VISIBLE);
                tvLicensePlate.setText(mCars.get(position).getLicensePlate());
            } else {
                tvLicensePlate.setVisibility(View.INVISIBLE);
            }

            if (!(car.getModel() == null || car.getModel().isEmpty())) {
                tvCarModel.setVisibility(View.VISIBLE);
                tvCarModel.setText(car.getModel());
            } else {
                tvCarModel.setVisibility(View.INVISIBLE);
            }


            layout.findViewById(R.id.btnSell).setOnClickListener(l -> mListener.onSellAutoClick());
            // mCurrentPosition is read when the button is pressed, so the listener gets the page
            // on screen at that moment.
            btnAppraisal.setOnClickListener(l -> mListener.openAppraisalAutoScreen(mCars, mCurrentPosition));

            TextView tvVin = layout.findViewById(R.id.tvVin);

            // Without a VIN, both the VIN row and the archive button are hidden, because the
            // archive call is keyed by VIN.
            if (car.getVehicleIdentificationNumber() != null && !car.getVehicleIdentificationNumber().isEmpty()) {
                tvVin.setText(car.getVehicleIdentificationNumber());
                layout.findViewById(R.id.btnToArchive)
                        .setOnClickListener(l -> mListener.onMoveToArchiveClick(car.getVehicleIdentificationNumber()));
            } else {
                layout.findViewById(R.id.llVinInfoLayout).setVisibility(View.GONE);
                layout.findViewById(R.id.btnToArchive).setVisibility(View.GONE);
            }

            TextView tvCarYear = layout.findViewById(R.id.tvYear);
            // Null and 0 both count as unknown and hide the year row; mileage below follows the
            // same rule.
            if (car.getYear() != null && !(car.getYear() == 0)) {
                tvCarYear.setText(car.getYear().toString());
            } else {
                layout.findViewById(R.id.llYearInfoLayout).setVisibility(View.GONE);
            }

            TextView tvMileage = layout.findViewById(R.id.tvMileage);
            if (car.getMileage() != null && !(car.getMileage() == 0)) {
                tvMileage.setText(car.getMileage().toString());
            } else {
                layout.findViewById(R.id.llMileageInfoLayout).setVisibility(View.GONE);
            }


            TextView tvTechServiceCenterLocation = layout.findViewById(R.id.tvTechServiceCenterLocation);
            TextView tvTechServiceCenterName = layout.findViewById(R.id.tvTechServiceCenterName);
            ImageView ivIconTechServiceEdit = layout.findViewById(R.id.ivIconTechServiceEdit);

            // The address and name are filled in only when the center has both a name and a city.
            // Otherwise the edit icon is dimmed to alpha 85 of 255, but the row below stays
            // clickable either way.
            if (car.getServiceCenter() != null && car.getServiceCenter().getName() != null && car.getServiceCenter().getCityName() != null) {
                tvTechServiceCenterLocation.setText(car.getServiceCenter().getFullAddress());
                tvTechServiceCenterName.setText(String.format("%s %s", car.getServiceCenter().getName(),
                        car.getServiceCenter().getCityName()));
                ivIconTechServiceEdit.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icon_edit));
                ivIconTechServiceEdit.setImageAlpha(255);
            } else {
                ivIconTechServiceEdit.setImageAlpha(85);
            }

            layout.findViewById(R.id.clTechServiceInfoLayout).setOnClickListener(l -> mListener.onBindTechServiceClick());

            TextView tvPolisTitle = layout.findViewById(R.id.tvPolisTitle);
            if (mCars.get(position).getOsagoData() != null && mCars.get(position).getOsagoData().getCurrentPolis() != null) {
                ConstraintLayout clPolisInfoLayout = layout.findViewById(R.id.clPolisInfoLayout);
                clPolisInfoLayout.setVisibility(View.VISIBLE);

                clPolisInfoLayout.setOnClickListener(l -> mListener.onPolisInfoClick());

                // The policy block first shows the raw end-date text; the steps below overwrite it
                // once the date parses.
                tvPolisTitle.setText("Полис Страхования "
                        + mCars.get(position).getOsagoData().getCurrentPolis().getPolisNumber());
                TextView tvPolisEndDate = layout.findViewById(R.id.tvPolisEndDate);

                tvPolisEndDate.setText("до " + mCars.get(position).getOsagoData().getCurrentPolis().getEndDate());
                ImageView ivIconPolis = layout.findViewById(R.id.ivIconPolis);

                // The end date is expected as yyyy-MM-dd. If parsing fails, the exception is
                // caught and the raw text from the previous step stays, with the layout's default
                // icon.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    long dateMillis = simpleDateFormat.parse(mCars.get(position).getOsagoData().getCurrentPolis().getEndDate()).getTime();
                    // Branches on the days left, d. From 0 to 30 it shows a countdown with a
                    // yellow shield. At 31 or more it shows the date as dd.MM.yyyy with a green
                    // shield. From -1 to -356 it shows an expired message with a red shield. Below
                    // -356 it hides the policy block and offers the new-policy request button. For
                    // example, an end date 10 days ahead gives d=10, the yellow countdown branch.
                    // Each check calls getDiffDays again.
                    if (getDiffDays(dateMillis) >= 0) {
                        if (getDiffDays(dateMillis) < 31) {
                            tvPolisEndDate.setText(String.format("%s", getCorrectTimeString(getDiffDays(dateMillis))));
                            ivIconPolis.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icon_shield_yellow_with_bg));
                        } else {
                            tvPolisEndDate.setText(
                                    String.format("до %s", DateTimeUtils.formatWithPattern(dateMillis, "dd.MM.yyyy")));
                            ivIconPolis.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icon_shield_green_with_bg));
                        }
                    } else if (getDiffDays(dateMillis) >= -356) {
                        tvPolisEndDate.setText("срок действия окончен");
                        ivIconPolis.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icon_shield_red_with_bg));
                    } else {
                        clPolisInfoLayout.setVisibility(View.GONE);
                        Button btnSendPolisRequest = layout.findViewById(R.id.btnSendNewPolisRequest);
                        btnSendPolisRequest.setOnClickListener(l -> mListener.onPolisInfoClick());
                        layout.findViewById(R.id.llPolisRequestBtnLayout).setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A car with no policy data goes straight to the request-button layout, as does a
                // policy that expired more than 356 days ago.
                Button btnSendPolisRequest = layout.findViewById(R.id.btnSendNewPolisRequest);
                btnSendPolisRequest.setOnClickListener(l -> mListener.onPolisInfoClick());
                layout.findViewById(R.id.llPolisRequestBtnLayout).setVisibility(View.VISIBLE);
            }

            if (isStaff) {
                layout.findViewById(R.id.llPrivilegesLayout).setVisibility(View.VISIBLE);

                SwitchCompat svPrivilegesStatus = layout.findViewById(R.id.svPrivilegesStatus);
                // The switch mirrors the car's privilege flag and is checked only when the flag
                // equals 1; no change listener is attached here.
                svPrivilegesStatus.setChecked(car.getAutoPrivileges() == 1);

                TextView tvChangePrivilegesStatus = layout.findViewById(R.id.tvPrivileges);
                tvChangePrivilegesStatus.setOnClickListener(l -> mListener.onChangePrivilegesClick());

                Button btnToPrivileges = layout.findViewById(R.id.btnCurrentPrivileges);
                btnToPrivileges.setOnClickListener(l -> mListener.onActivePrivilegesClick());
            } else {
                layout.findViewById(R.id.llPrivilegesLayout).setVisibility(View.GONE);
            }

            // Registers the plate, VIN and policy title views with UserX as sensitive views.
            UserX.addSensitiveView(tvLicensePlate, tvVin, tvPolisTitle);
        }
        // The page is added to the container and returned as its own key, matching the identity
        // check in isViewFromObject.
        container.addView(layout);

        return layout;
    }

    // Days from today to the given date; a date that cannot be reformatted gives -60
    private long getDiffDays(long dateMillis) {
        // On API 26 and up, both dates are formatted to day precision and reparsed at the start of
        // the day, so the count ignores time of day: an end date of tomorrow at any hour gives 1.
        long diffDays;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd MMMM yyyy");
            String stringEndNewPolisDate = DateTimeUtils.formatWithPattern(dateMillis, "dd MMMM yyyy");
            String stringCurrentDate = DateTimeUtils.formatWithPattern(new Date(Calendar.getInstance().getTimeInMillis()), "dd MMMM yyyy");
            try {
                LocalDateTime localDateTimeEndNewPolisDate = LocalDate.parse(stringEndNewPolisDate, formatter).atStartOfDay();
                LocalDateTime localDateTimeCurrentDate = LocalDate.parse(stringCurrentDate, formatter).atStartOfDay();
                diffDays = ChronoUnit.DAYS.between(localDateTimeCurrentDate, localDateTimeEndNewPolisDate);
                Log.e("diffDays", String.valueOf(diffDays));
            } catch (Exception e) {
                return -60L;
            }

            if (diffDays < 0 && diffDays > -60) {
                return diffDays;
            } else if (diffDays < 0) return diffDays;

            return diffDays;
        } else {
            // Older APIs subtract raw milliseconds, and TimeUnit.convert truncates toward zero. So
            // 36 hours ahead gives 1, and an end date at midnight earlier today gives 0 rather
            // than -1.
            long lDate = new Date(dateMillis).getTime();
            long lCur = new Date(Calendar.getInstance().getTimeInMillis()).getTime();
            long difMillsDays = lDate-lCur;

            diffDays = TimeUnit.DAYS.convert(difMillsDays, TimeUnit.MILLISECONDS);

            Log.e("diffDays", String.valueOf(diffDays));
            if (diffDays < 0 && diffDays > -60) {
                return diffDays;
            } else if (diffDays < 0) return diffDays;
            return diffDays;
        }
    }

    /**
     * Picks the word form from n. A value of 1 takes the first form with the singular verb, 2 to 4
     * take the second, and every other value, including 0 and 11 to 14, takes the third with the
     * plural verb. For example, 3 gives the second form and 21 the third.
     */
    public String getCorrectTimeString(long time) {
        int n = (int) time;
        String[] dayForms = new String[]{
                " день", //------------------------------ текст с номинальном падеже
                " дня", // ------------------------------ текст с родительном падеже
                " дней", //------------------------------- текст с родительном падеже множественное число
        };

        return n == 1 ? "остался " + n + dayForms[0] : (n > 1 && n < 5) ? "осталось " + n + dayForms[1] :
                "осталось " + n + dayForms[2];
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Only a change of page triggers a remeasure, so the repeated setPrimaryItem calls that
        // ViewPager makes for the same page do no extra work.
        if (position != mCurrentPosition) {
            View pageView = ((View) object);
            // The cast assumes the adapter is attached to a DynamicalHeightWrappingViewPager; any
            // other container throws ClassCastException here.
            DynamicalHeightWrappingViewPager pager = (DynamicalHeightWrappingViewPager) container;
            // Set before measuring, so the appraisal button already sees the new index.
            mCurrentPosition = position;
            pager.measureCurrentView(pageView);
        }
    }

    public interface ProfileGarageAutoListener {
        void onAddAutoClick();

        void openAppraisalAutoScreen(List<Car> cars, int position);

        void onMoveToArchiveClick(String vin);

        void onAutoPolicyClick();

        void onPolisInfoClick();

        void onSellAutoClick();

        void onBindTechServiceClick();

        void onActivePrivilegesClick();

        void onChangePrivilegesClick();
    }
}
