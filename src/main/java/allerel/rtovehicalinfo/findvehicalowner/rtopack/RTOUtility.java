/*
 * Looks up a vehicle registration on the public registration status site in the background and
 * hands the parsed fields to ResultActivity. doInBackground first GETs the search page to collect
 * session cookies, the JSF view state and the submit button's id, then replays that form as a JSF
 * partial AJAX POST with the plate split into series and number. The returned table is read cell
 * by cell into the text fields and saved through DBManager. onPostExecute then runs on the UI
 * thread, reads those same fields and starts ResultActivity, so the fields carry the data between
 * the two phases.
 */
package allerel.rtovehicalinfo.findvehicalowner.rtopack;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Takes no execute arguments, since the plate comes from the constructor. Slot 0 of the result
 * list stays empty on success and holds a status message otherwise.
 */
public class RTOUtility extends AsyncTask<String, Void, List> {

    /**
     * date through insurance hold the table cells. They stay null when no record is parsed, and
     * ResultActivity is then not started.
     */
    private String insurance;
    private String fitness;
    private String maker;
    private String fuelType;
    private String vehicleClass;
    private String ownerName;
    private String engineNo;
    private String chassisNo;
    private String date;
    private String platenumber;
    private DBManager vehiGyanDbManager;
    private ProgressDialog p;
    private Context ctx;

    public RTOUtility(String platenumber, Context ctx) {
        this.platenumber = platenumber;
        this.ctx = ctx;
        vehiGyanDbManager = new DBManager(ctx);
        p = new ProgressDialog(ctx);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        p.setMessage("Loading");
        p.setIndeterminate(false);
        p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        p.setCancelable(false);
        p.show();
    }

    @Override
    public List doInBackground(String... strings) {
        List<String> vehicledetails_list = new ArrayList<String>(10);
        vehicledetails_list.add("");
        // Expects at least one hyphen: "MH12-1234" gives series "MH12" and no "1234".
        // Search_activity always joins its two fields with one. This split runs before the try, so
        // an exception here is not turned into a status message.
        String[] parts = platenumber.split("-");
        String series = parts[0];
        String no = parts[1];
        // The site's scheme, host and port; the system property rto.site points it elsewhere.
        String site = System.getProperty("rto.site", "https://parivahan.gov.in");

        try {
            // The GET opens the server session. Its cookies and view state are replayed in the
            // POST so the submission is tied to this page view.
            org.jsoup.Connection.Response responsef = Jsoup.connect(site + "/rcdlstatus/?pur_cd=102").ignoreHttpErrors(true)
                    .followRedirects(true).method(Connection.Method.GET)
                    .execute();
            // Any status below 500 continues. Codes from 500 up set the 500 Server Error message.
            if (responsef.statusCode() < 500) {

                Map<String, String> cookies1 = responsef.cookies();

                Document document = Jsoup.parse(responsef.body());
                // The view state is looked up by field name first, then by element id. If both are
                // missing, attr throws and the catch reports Server Error.
                Element viewStateElem = document.getElementsByAttributeValue("name",
                        "javax.faces.ViewState").first();
                if (viewStateElem == null)
                    viewStateElem = document.getElementById("j_id1:javax.faces.ViewState:0");
                String viewState1 = viewStateElem
                        .attr("value");
                // The first button whose id starts with form_rcdl:j_idt is taken as the submit
                // control. Its id is sent both as javax.faces.source and as a name=value pair,
                // which is how a JSF form reports which command fired.
                Elements submitButtons = Jsoup.parse(responsef.body()).getElementsByAttributeValueStarting("id", "form_rcdl:j_idt")
                        .select("button");
                String sourceId = submitButtons.get(0).attr("id");
                sourceId = sourceId.trim();


                Connection.Response response = Jsoup
                        .connect(
                                site + "/rcdlstatus/vahan/rcDlHome.xhtml")
                        .followRedirects(true)
                        .method(Connection.Method.POST).cookies(cookies1)
                        .referrer(
                                site + "/rcdlstatus/?pur_cd=102")
                        .header("Content-Type",
                                "application/x-www-form-urlencoded")
                        .header("Host", "parivahan.gov.in")
                        .header("User-Agent",
                                "application/xml, text/xml, */*; q=0.01")
                        .header("Accept-Language", "en-US,en;q=0.5")
                        .header("Accept-Encoding", "gzip, deflate, br")
                        .header("X-Requested-With", "XMLHttpRequest")
                        .header("Faces-Request", "partial/ajax")
                        .header("Origin", site)
                        .userAgent(
                                "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.140 Safari/537.36")

                        .data("javax.faces.partial.ajax", "true")
                        .data("javax.faces.source", sourceId)
                        .data("javax.faces.partial.execute", "@all")
                        .data("javax.faces.partial.render", "form_rcdl:pnl_show form_rcdl:pg_show form_rcdl:rcdl_pnl")
                        .data(sourceId, sourceId)
                        .data("form_rcdl", "form_rcdl")
                        .data("form_rcdl:tf_reg_no1", series)
                        .data("form_rcdl:tf_reg_no2", no)
                        .data("javax.faces.ViewState", viewState1).execute();
                String rawdata = response.body();
                if (rawdata.contains("Registration No. does not exist!!!")) {
                    vehicledetails_list.set(0, "No Record(s) Found");
                } else {
                    // Cuts from the first <table to just before the last </table> and wraps that
                    // in a minimal page, leaving Jsoup to close the table. With no table in the
                    // response, substring throws and the catch reports Server Error.
                    String table = "<!DOCTYPE html>" +
                            "<html>" +
                            "<body>" +
                            rawdata.substring(rawdata.indexOf("<table"),
                                    rawdata.lastIndexOf("</table>")) +
                            "</body>" +
                            "</html>";

                    int npos = rawdata
                            .indexOf("<div class=\"font-bold top-space bottom-space text-capitalize\">");
                    // 62 is the length of the div opening tag searched for above, so npos lands on
                    // the div's first text character and cpos on the next </div>.
                    npos += 62;
                    int cpos = rawdata.indexOf("</div>", npos);
                    String rto = rawdata.substring(npos, cpos);
                    rto = rto.replaceAll("Registering Authority:", "");
                    rto = rto.trim();

                    Document doc = Jsoup.parse(table);
                    Element resultTable = doc.select("table").first();
                    if (resultTable != null) {
                        // Rows hold label/value pairs, so values sit at cell indexes 1 and 3.
                        // Fewer than six rows, or too few cells in a needed row, throws before the
                        // insert and becomes Server Error.
                        date = resultTable.select("tr").get(0).select("td").get(3).text();
                        chassisNo = resultTable.select("tr").get(1).select("td").get(1).text();
                        engineNo = resultTable.select("tr").get(1).select("td").get(3).text();
                        ownerName = resultTable.select("tr").get(2).select("td").get(1).text();
                        vehicleClass = resultTable.select("tr").get(3).select("td").get(1).text();
                        fuelType = resultTable.select("tr").get(3).select("td").get(3).text().trim();
                        maker = resultTable.select("tr").get(4).select("td").get(1).text();
                        fitness = resultTable.select("tr").get(5).select("td").get(1).text();
                        insurance = resultTable.select("tr").get(5).select("td").get(3).text();
                        // The record is stored, keyed by the plate string as typed, before the
                        // result screen opens.
                        vehiGyanDbManager.insert(platenumber, date, chassisNo, engineNo, ownerName
                                , vehicleClass, fuelType, maker, fitness, insurance);
                    } else {
                        vehicledetails_list.set(0, "No Record(s) Found");
                    }


                }

            } else {
                vehicledetails_list.set(0, "500 Server Error");
            }
        } catch (Exception e) {
            vehicledetails_list.set(0, "Server Error");
        }
        return vehicledetails_list;
    }

    @Override
    public void onPostExecute(List result) {
        super.onPostExecute(result);
        p.dismiss();
        // After a failure slot 0 holds the status message, which is shown instead of the result.
        if (!result.get(0).equals("")) {
            Toast.makeText(ctx, (String) result.get(0), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(ctx, ResultActivity.class);
        intent.putExtra("reno",platenumber);
        intent.putExtra("date", date);
        intent.putExtra("chassisno", chassisNo);
        intent.putExtra("engineno", engineNo);
        intent.putExtra("ownername", ownerName);
        intent.putExtra("vehicleno", vehicleClass);
        intent.putExtra("fuel", fuelType);
        intent.putExtra("maker", maker);
        intent.putExtra("fitness", fitness);
        intent.putExtra("insurance", insurance);

        ctx.startActivity(intent);

        // Shows the interstitial held statically by Search_activity, only if one has finished
        // loading.
        Search_activity.showAdmobInterstitial();
    }
}
