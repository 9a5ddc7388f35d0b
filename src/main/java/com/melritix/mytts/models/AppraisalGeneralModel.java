/*
 * Gathers the objects picked in one appraisal (brand, generation, model, year, modification, two
 * cities, a second brand, a chosen car, a typed VIN, mileage and the calculation result) into one
 * Parcelable so the whole set can travel between Android components. Callers fill it through the
 * setters in any order. Each nested object field starts as an empty instance, so its getter
 * returns a non-null object until a setter or a parcel puts null there. writeToParcel and the
 * Parcel constructor must walk the fields in the same order, because a Parcel carries no field
 * names.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.melritix.mytts.models.appraisal.calculation.GetCalculationResponse;
import com.melritix.mytts.models.appraisal.city.AppraisalCity;
import com.melritix.mytts.models.appraisal.modification.Modification;

/**
 * Holds every choice made during one appraisal flow. Every field is written to a parcel.
 */
public class AppraisalGeneralModel implements Parcelable {

    /**
     * Default empty instances let screens call getters before any choice is made; setters may
     * replace them with any value, including null.
     */
    private AppraisalBrand mAppraisalBrand = new AppraisalBrand();
    private AppraisalGeneration mAppraisalGeneration = new AppraisalGeneration();
    private AppraisalModel mAppraisalModel = new AppraisalModel();
    private AppraisalYear mAppraisalYear = new AppraisalYear();
    private Modification mModification = new Modification();
    private AppraisalCity mCity = new AppraisalCity();
    private GetCalculationResponse mCalculation = new GetCalculationResponse();
    private AppraisalCity mToCity = new AppraisalCity();
    private AppraisalBrand mBrandNew = new AppraisalBrand();
    private Car mChosenCar = new Car();
    /**
     * Null until setTypedVin is called; writeString and readString carry null through a parcel
     * unchanged.
     */
    private String mTypedVin;
    /**
     * Starts at -1 rather than 0 until setMileage is called or a parcel supplies a value.
     */
    private int mileage = -1;

    public AppraisalGeneralModel() {
    }

    /**
     * The read order must match writeToParcel exactly: brand, generation, model, year,
     * modification, city, calculation, to-city, new brand, chosen car, typed VIN, mileage. Each
     * read overwrites the default object created by the field initializer, and can leave null
     * where null was written.
     */
    protected AppraisalGeneralModel(Parcel in) {
        mAppraisalBrand = in.readParcelable(AppraisalBrand.class.getClassLoader());
        mAppraisalGeneration = in.readParcelable(AppraisalGeneration.class.getClassLoader());
        mAppraisalModel = in.readParcelable(AppraisalModel.class.getClassLoader());
        mAppraisalYear = in.readParcelable(AppraisalYear.class.getClassLoader());
        mModification = in.readParcelable(Modification.class.getClassLoader());
        mCity = in.readParcelable(AppraisalCity.class.getClassLoader());
        mCalculation = in.readParcelable(GetCalculationResponse.class.getClassLoader());
        mToCity = in.readParcelable(AppraisalCity.class.getClassLoader());
        mBrandNew = in.readParcelable(AppraisalBrand.class.getClassLoader());
        mChosenCar = in.readParcelable(Car.class.getClassLoader());
        mTypedVin = in.readString();
        mileage = in.readInt();
    }
    /**
     * Android looks up this static field by name when rebuilding the object, for example through
     * readParcelable in an enclosing parcel; newArray only allocates an array of nulls.
     */
    public static final Creator<AppraisalGeneralModel> CREATOR = new Creator<AppraisalGeneralModel>() {
        @Override
        public AppraisalGeneralModel createFromParcel(Parcel in) {
            return new AppraisalGeneralModel(in);
        }

        @Override
        public AppraisalGeneralModel[] newArray(int size) {
            return new AppraisalGeneralModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each object's class name before its contents, which is why the
        // constructor passes a class loader to every readParcelable; flags are passed unchanged to
        // each nested object.
        dest.writeParcelable(mAppraisalBrand, flags);
        dest.writeParcelable(mAppraisalGeneration, flags);
        dest.writeParcelable(mAppraisalModel, flags);
        dest.writeParcelable(mAppraisalYear, flags);
        dest.writeParcelable(mModification, flags);
        dest.writeParcelable(mCity, flags);
        dest.writeParcelable(mCalculation, flags);
        dest.writeParcelable(mToCity, flags);
        dest.writeParcelable(mBrandNew, flags);
        dest.writeParcelable(mChosenCar, flags);
        dest.writeString(mTypedVin);
        // The int goes last, after the nullable VIN string; moving either write means moving its
        // read in the constructor too.
        dest.writeInt(mileage);
    }

    /**
     * Getters hand back the stored instance itself, not a copy, so changes a caller makes show up
     * in this model and in what it later writes to a parcel.
     */
    public AppraisalBrand getAppraisalBrand() {
        return mAppraisalBrand;
    }

    public AppraisalGeneration getAppraisalGeneration() {
        return mAppraisalGeneration;
    }

    public AppraisalModel getAppraisalModel() {
        return mAppraisalModel;
    }

    public AppraisalYear getAppraisalYear() {
        return mAppraisalYear;
    }

    public AppraisalBrand getBrandNew() {
        return mBrandNew;
    }

    public GetCalculationResponse getCalculation() {
        return mCalculation;
    }

    public Car getChosenCar() {
        return mChosenCar;
    }

    public AppraisalCity getCity() {
        return mCity;
    }

    public int getMileage() {
        return mileage;
    }

    public Modification getModification() {
        return mModification;
    }

    public AppraisalCity getToCity() {
        return mToCity;
    }

    public String getTypedVin() {
        return mTypedVin;
    }

    /**
     * Setters store the reference as given, with no null check; writeParcelable writes a null
     * marker for a null field, and readParcelable later returns null for it.
     */
    public void setAppraisalBrand(AppraisalBrand appraisalBrand) {
        mAppraisalBrand = appraisalBrand;
    }

    public void setAppraisalGeneration(AppraisalGeneration appraisalGeneration) {
        mAppraisalGeneration = appraisalGeneration;
    }

    public void setAppraisalModel(AppraisalModel appraisalModel) {
        mAppraisalModel = appraisalModel;
    }

    public void setAppraisalYear(AppraisalYear appraisalYear) {
        mAppraisalYear = appraisalYear;
    }

    public void setBrandNew(AppraisalBrand toBrand) {
        mBrandNew = toBrand;
    }

    public void setCalculation(GetCalculationResponse calculation) {
        mCalculation = calculation;
    }

    public void setChosenCar(Car chosenCar) {
        mChosenCar = chosenCar;
    }

    public void setCity(AppraisalCity city) {
        mCity = city;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public void setModification(Modification modification) {
        mModification = modification;
    }

    public void setToCity(AppraisalCity toCity) {
        mToCity = toCity;
    }

    public void setTypedVin(String typedVin) {
        mTypedVin = typedVin;
    }
}
