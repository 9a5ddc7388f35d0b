/*
 * Binds one row of a two-column characteristics list, a label TextView and a value TextView,
 * inflated from the shared characteristics row layout. A caller builds the holder through
 * buildForParent, which inflates the row and looks up both TextViews once via setupViews, then
 * calls one of three bindView overloads per row. The map overload copies a ready label–value pair,
 * while the two model overloads use the row position to choose which field of the car description
 * the row shows. A null model field is shown as a dash instead of being left blank.
 */
package com.melritix.mytts.features.carforsale.carforsaledescription.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.CarDescriptions;
import com.melritix.mytts.models.NewCarDescriptions;

import java.util.Map;

public class CarForSaleCharacteristicsHolder extends RecyclerView.ViewHolder {
    private TextView mCharacteristicLabelTv;
    private TextView mCharacteristicValueTv;

    public CarForSaleCharacteristicsHolder(@NonNull View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches the returned item
     * view itself. Passing the parent still lets the row's root layout params be built for that
     * parent.
     */
    public static CarForSaleCharacteristicsHolder buildForParent(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.li_car_for_sale_characteristics, parent, false);
        return new CarForSaleCharacteristicsHolder(view);
    }

    /**
     * Only the first entry returned by the map's iterator is shown, so the map is meant to carry
     * one label–value pair. With more entries, which pair appears depends on the map's iteration
     * order. An empty map makes next() throw NoSuchElementException.
     */
    public void bindView(Map<String, String> characteristicsMap) {
        mCharacteristicLabelTv.setText(characteristicsMap.entrySet().iterator().next().getKey());
        mCharacteristicValueTv.setText(characteristicsMap.entrySet().iterator().next().getValue());
    }

    /**
     * The position picks from a fixed order of eight rows, 0 through 7, with VIN first and engine
     * type last, and each row gets fixed label text. Numeric fields go through String.valueOf, so
     * a year of 2015 shows as "2015", and a null getter result shows the dash. A position outside
     * 0 to 7 matches no case and leaves both texts as the previous bind set them.
     */
    public void bindView(CarDescriptions characteristic, int position) {
        String placeholder = "-";
        switch (position) {
            case 0:
                mCharacteristicLabelTv.setText("VIN");
                mCharacteristicValueTv.setText(characteristic.getVin() != null ? characteristic.getVin() : placeholder);
                break;
            case 1:
                mCharacteristicLabelTv.setText("Год выпуска");
                mCharacteristicValueTv.setText(characteristic.getYear() != null ? String.valueOf(characteristic.getYear()) : placeholder);
                break;
            case 2:
                mCharacteristicLabelTv.setText("Пробег");
                mCharacteristicValueTv.setText(characteristic.getMileage() != null ? String.valueOf(characteristic.getMileage()) : placeholder);
                break;
            case 3:
                mCharacteristicLabelTv.setText("Тип кузова");
                mCharacteristicValueTv.setText(characteristic.getBody() != null ? characteristic.getBody() : placeholder);
                break;
            case 4:
                mCharacteristicLabelTv.setText("Привод");
                mCharacteristicValueTv.setText(characteristic.getDrive() != null ? characteristic.getDrive() : placeholder);
                break;
            case 5:
                mCharacteristicLabelTv.setText("Трансмиссия");
                mCharacteristicValueTv.setText(characteristic.getGearBox() != null ? characteristic.getGearBox() : placeholder);
                break;
            case 6:
                mCharacteristicLabelTv.setText("Обьем двигателя");
                mCharacteristicValueTv.setText(characteristic.getEngineCapacity() != null ? String.valueOf(characteristic.getEngineCapacity()) : placeholder);
                break;
            case 7:
                mCharacteristicLabelTv.setText("Тип двигателя");
                mCharacteristicValueTv.setText(characteristic.getEngine() != null ? characteristic.getEngine() : placeholder);
                break;
        }
    }

    /**
     * Seven rows, 0 through 6, with no VIN row. Position 0 is the year, and position 1 takes the
     * mileage slot as a blank row. Body type through engine type sit one position lower than in
     * the CarDescriptions overload, so body is 2 here instead of 3.
     */
    public void bindView(NewCarDescriptions characteristic, int position) {
        String placeholder = "-";
        mCharacteristicLabelTv.setVisibility(View.VISIBLE);
        switch (position) {
            case 0:
                mCharacteristicLabelTv.setText("Год выпуска");
                mCharacteristicValueTv.setText(characteristic.getYear() != null ? String.valueOf(characteristic.getYear()) : placeholder);
                break;
            case 1:
                // This hides the label and clears the value. The label is made visible again at
                // the start of every bind, so a recycled holder shows it for other positions.
                mCharacteristicLabelTv.setVisibility(View.GONE);
                mCharacteristicValueTv.setText("");
                break;
            case 2:
                mCharacteristicLabelTv.setText("Тип кузова");
                mCharacteristicValueTv.setText(characteristic.getBody() != null ? characteristic.getBody() : placeholder);
                break;
            case 3:
                mCharacteristicLabelTv.setText("Привод");
                mCharacteristicValueTv.setText(characteristic.getDrive() != null ? characteristic.getDrive() : placeholder);
                break;
            case 4:
                mCharacteristicLabelTv.setText("Трансмиссия");
                mCharacteristicValueTv.setText(characteristic.getGearBox() != null ? characteristic.getGearBox() : placeholder);
                break;
            case 5:
                mCharacteristicLabelTv.setText("Обьем двигателя");
                mCharacteristicValueTv.setText(characteristic.getEngineCapacity() != null ? String.valueOf(characteristic.getEngineCapacity()) : placeholder);
                break;
            case 6:
                mCharacteristicLabelTv.setText("Тип двигателя");
                mCharacteristicValueTv.setText(characteristic.getEngine() != null ? characteristic.getEngine() : placeholder);
                break;
        }
    }

    /**
     * Runs once from the constructor. findViewById returns null for an id that is not in the
     * inflated layout, and every later bind would then fail on that field.
     */
    private void setupViews(View view) {
        mCharacteristicLabelTv = view.findViewById(R.id.tvCharacteristicLabel);
        mCharacteristicValueTv = view.findViewById(R.id.tvCharacteristicValue);
    }
}
