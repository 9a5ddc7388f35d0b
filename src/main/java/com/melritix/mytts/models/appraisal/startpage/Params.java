/*
 * Carries a vehicle's technical parameters as flat values: numbers for year, doors, volume and
 * power, and string ids for the other choices. Jackson maps it to and from JSON and writes the
 * keys in the @JsonPropertyOrder sequence. It moves through Parcels by writing its ten fields by
 * position in that same order. Two value constructors build it from different argument types: one
 * takes a long year and primitive ints, the other takes boxed Integers and converts volume to
 * Double. The no-args constructor serves Jackson.
 */
package com.melritix.mytts.models.appraisal.startpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Fixes the key order when Jackson writes this object to JSON; it does not affect parsing, where
 * keys may arrive in any order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
    "year",
    "generation",
    "body",
    "doors",
    "gear",
    "drive",
    "engine",
    "volume",
    "power",
    "wheel"
})
public class Params implements Parcelable {

    // Integer, so an absent "year" key leaves null; the long-year constructor narrows its argument
    // into this field.
    @JsonProperty("year")
    private Integer year;
    @JsonProperty("generation")
    private String generation;
    @JsonProperty("body")
    private String body;
    @JsonProperty("doors")
    private Integer doors;
    @JsonProperty("gear")
    private String gear;
    @JsonProperty("drive")
    private String drive;
    @JsonProperty("engine")
    private String engine;
    // Double, so fractional values such as 1.6 survive; both value constructors end up storing a
    // Double here.
    @JsonProperty("volume")
    private Double volume;
    @JsonProperty("power")
    private Integer power;
    @JsonProperty("wheel")
    private String wheel;

    public static final Parcelable.Creator<Params> CREATOR = new Creator<Params>() {

        @Override
        public Params createFromParcel(Parcel source) {
            return new Params(source);
        }

        @Override
        public Params[] newArray(int size) {
            return new Params[size];
        }

    };

    // Narrows the long year with an int cast, which keeps 2015L as 2015 but wraps values outside
    // the int range instead of failing. doorCount and enginePower are boxed from int, so this path
    // never stores null for doors or power; the other object arguments are stored as given.
    public Params(long carYear, String generationId, String bodyId, int doorCount, String gearTypeId, String driveId,
                  String fuelId, Double engineVolume, int enginePower, String wheelId) {

        this.year = (int) carYear;
        this.generation = generationId;
        this.body = bodyId;
        this.doors = doorCount;
        this.gear = gearTypeId;
        this.drive = driveId;
        this.engine = fuelId;
        this.volume = engineVolume;
        this.power = enginePower;
        this.wheel = wheelId;

    }

    // Reads the ten values in writeToParcel's order. Integer, String and Double reads are
    // interleaved, so most misordered reads throw ClassCastException, but swapping two adjacent
    // String fields such as gear and drive would not throw.
    protected Params(Parcel in) {
        year = ((Integer) in.readValue((Integer.class.getClassLoader())));
        generation = ((String) in.readValue((String.class.getClassLoader())));
        body = ((String) in.readValue((String.class.getClassLoader())));
        doors = ((Integer) in.readValue((Integer.class.getClassLoader())));
        gear = ((String) in.readValue((String.class.getClassLoader())));
        drive = ((String) in.readValue((String.class.getClassLoader())));
        engine = ((String) in.readValue((String.class.getClassLoader())));
        volume = ((Double) in.readValue((Double.class.getClassLoader())));
        power = ((Integer) in.readValue((Integer.class.getClassLoader())));
        wheel = ((String) in.readValue((String.class.getClassLoader())));
    }

    /**
     * No args constructor for use in serialization
     *
     */
    public Params() {
    }

    /**
     *
     * @param year
     * @param body
     * @param drive
     * @param doors
     * @param power
     * @param volume
     * @param wheel
     * @param gear
     * @param generation
     * @param engine
     */
    public Params(Integer year, String generation, String body, Integer doors, String gear, String drive, String engine, Integer volume, Integer power, String wheel) {
        // Stores the arguments as given except volume, which Double.valueOf turns from Integer
        // into Double; for example, 2 becomes 2.0. A null volume is unboxed first and throws
        // NullPointerException, unlike the other nullable arguments.
        this.year = year;
        this.generation = generation;
        this.body = body;
        this.doors = doors;
        this.gear = gear;
        this.drive = drive;
        this.engine = engine;
        this.volume = Double.valueOf(volume);
        this.power = power;
        this.wheel = wheel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Writes year first and wheel last, the same order the Parcel constructor reads; the Parcel
    // order only has to match that constructor, not the JSON order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(year);
        dest.writeValue(generation);
        dest.writeValue(body);
        dest.writeValue(doors);
        dest.writeValue(gear);
        dest.writeValue(drive);
        dest.writeValue(engine);
        dest.writeValue(volume);
        dest.writeValue(power);
        dest.writeValue(wheel);
    }

    /**
     *
     * @return
     * The body
     */
    @JsonProperty("body")
    public String getBody() {
        return body;
    }

    /**
     *
     * @param body
     * The body
     */
    @JsonProperty("body")
    public void setBody(String body) {
        this.body = body;
    }

    /**
     *
     * @return
     * The doors
     */
    @JsonProperty("doors")
    public Integer getDoors() {
        return doors;
    }

    /**
     *
     * @param doors
     * The doors
     */
    @JsonProperty("doors")
    public void setDoors(Integer doors) {
        this.doors = doors;
    }

    /**
     *
     * @return
     * The drive
     */
    @JsonProperty("drive")
    public String getDrive() {
        return drive;
    }

    /**
     *
     * @param drive
     * The drive
     */
    @JsonProperty("drive")
    public void setDrive(String drive) {
        this.drive = drive;
    }

    /**
     *
     * @return
     * The engine
     */
    @JsonProperty("engine")
    public String getEngine() {
        return engine;
    }

    /**
     *
     * @param engine
     * The engine
     */
    @JsonProperty("engine")
    public void setEngine(String engine) {
        this.engine = engine;
    }

    /**
     *
     * @return
     * The gear
     */
    @JsonProperty("gear")
    public String getGear() {
        return gear;
    }

    /**
     *
     * @param gear
     * The gear
     */
    @JsonProperty("gear")
    public void setGear(String gear) {
        this.gear = gear;
    }

    /**
     *
     * @return
     * The generation
     */
    @JsonProperty("generation")
    public String getGeneration() {
        return generation;
    }

    /**
     *
     * @param generation
     * The generation
     */
    @JsonProperty("generation")
    public void setGeneration(String generation) {
        this.generation = generation;
    }

    /**
     *
     * @return
     * The power
     */
    @JsonProperty("power")
    public Integer getPower() {
        return power;
    }

    /**
     *
     * @param power
     * The power
     */
    @JsonProperty("power")
    public void setPower(Integer power) {
        this.power = power;
    }

    /**
     *
     * @return
     * The volume
     */
    @JsonProperty("volume")
    public Double getVolume() {
        // Returns whatever Double was stored, including null when the JSON had no "volume" key.
        return volume;
    }

    /**
     *
     * @param volume
     * The volume
     */
    @JsonProperty("volume")
    public void setVolume(Double volume) {
        this.volume = volume;
    }

    /**
     *
     * @return
     * The wheel
     */
    @JsonProperty("wheel")
    public String getWheel() {
        return wheel;
    }

    /**
     *
     * @param wheel
     * The wheel
     */
    @JsonProperty("wheel")
    public void setWheel(String wheel) {
        this.wheel = wheel;
    }

    /**
     *
     * @return
     * The year
     */
    @JsonProperty("year")
    public Integer getYear() {
        return year;
    }

    /**
     *
     * @param year
     * The year
     */
    @JsonProperty("year")
    public void setYear(Integer year) {
        // Accepts null, unlike the long-year constructor path.
        this.year = year;
    }

}
