/*
 * A mutable holder for one history record: an int id and ten text fields, each with a plain getter
 * and setter that stores or returns the value unchanged. The history list hands these out as
 * adapter items, and JobsTest casts them back to read getPlateno.
 */
package allerel.rtovehicalinfo.findvehicalowner.rtopack;

/**
 * One saved lookup, as read back from DatabaseHelper.TABLE_NAME.
 */
public class HistoryItem {
    /**
     * Stays 0 until setId is called, and each String field stays null until set; no setter checks,
     * trims or rejects its argument, so null and empty values pass straight through.
     */
    private int id;
    /**
     * Kept as text in whatever form it was saved; JobsTest saves both "01-Jan-2020" and
     * "2020-01-01", and nothing here parses or compares them.
     */
    private String date;
    private String plateno;
    private String chassisno;
    private String enginno;
    private String ownername;
    /**
     * Holds the vehicle class, e.g. "Motor Car(LMV)" in JobsTest, which the history screen passes
     * on under the extra key "vehicleno".
     */
    private String vehiclecalss;
    private String fueltype;
    private String maker;
    private String fitness;
    private String insurance;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPlateno() {
        return plateno;
    }

    public void setPlateno(String plateno) {
        this.plateno = plateno;
    }

    public String getChassisno() {
        return chassisno;
    }

    public void setChassisno(String chassisno) {
        this.chassisno = chassisno;
    }

    public String getEnginno() {
        return enginno;
    }

    public void setEnginno(String enginno) {
        this.enginno = enginno;
    }

    public String getOwnername() {
        return ownername;
    }

    public void setOwnername(String ownername) {
        this.ownername = ownername;
    }

    public String getVehiclecalss() {
        return vehiclecalss;
    }

    public void setVehiclecalss(String vehiclecalss) {
        this.vehiclecalss = vehiclecalss;
    }

    public String getFueltype() {
        return fueltype;
    }

    public void setFueltype(String fueltype) {
        this.fueltype = fueltype;
    }

    public String getMaker() {
        return maker;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    public String getFitness() {
        return fitness;
    }

    public void setFitness(String fitness) {
        this.fitness = fitness;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }
}
