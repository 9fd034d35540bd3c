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
     * text through text8 hold the table cells. They stay null when no record is parsed, and
     * ResultActivity is then not started.
     */
    private String text8;
    private String text7;
    private String text6;
    private String text5;
    private String text4;
    private String text3;
    private String text2;
    private String text1;
    private String text;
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
        String[] g = platenumber.split("-");
        String series = g[0];
        String no = g[1];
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
                Element viewStateElem_rtoo = document.getElementsByAttributeValue("name",
                        "javax.faces.ViewState").first();
                if (viewStateElem_rtoo == null)
                    viewStateElem_rtoo = document.getElementById("j_id1:javax.faces.ViewState:0");
                String viewState1 = viewStateElem_rtoo
                        .attr("value");
                // The first button whose id starts with form_rcdl:j_idt is taken as the submit
                // control. Its id is sent both as javax.faces.source and as a name=value pair,
                // which is how a JSF form reports which command fired.
                Elements statelist_rtos = Jsoup.parse(responsef.body()).getElementsByAttributeValueStarting("id", "form_rcdl:j_idt")
                        .select("button");
                String id_url_rtos = statelist_rtos.get(0).attr("id");
                id_url_rtos = id_url_rtos.trim();


                Connection.Response CNfront = Jsoup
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
                        .data("javax.faces.source", id_url_rtos)
                        .data("javax.faces.partial.execute", "@all")
                        .data("javax.faces.partial.render", "form_rcdl:pnl_show form_rcdl:pg_show form_rcdl:rcdl_pnl")
                        .data(id_url_rtos, id_url_rtos)
                        .data("form_rcdl", "form_rcdl")
                        .data("form_rcdl:tf_reg_no1", series)
                        .data("form_rcdl:tf_reg_no2", no)
                        .data("javax.faces.ViewState", viewState1).execute();
                String rawdata = CNfront.body();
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
                    Element estab_table1 = doc.select("table").first();
                    if (estab_table1 != null) {
                        // Rows hold label/value pairs, so values sit at cell indexes 1 and 3.
                        // Fewer than six rows, or too few cells in a needed row, throws before the
                        // insert and becomes Server Error.
                        text = estab_table1.select("tr").get(0).select("td").get(3).text();
                        text1 = estab_table1.select("tr").get(1).select("td").get(1).text();
                        text2 = estab_table1.select("tr").get(1).select("td").get(3).text();
                        text3 = estab_table1.select("tr").get(2).select("td").get(1).text();
                        text4 = estab_table1.select("tr").get(3).select("td").get(1).text();
                        text5 = estab_table1.select("tr").get(3).select("td").get(3).text().trim();
                        text6 = estab_table1.select("tr").get(4).select("td").get(1).text();
                        text7 = estab_table1.select("tr").get(5).select("td").get(1).text();
                        text8 = estab_table1.select("tr").get(5).select("td").get(3).text();
                        // The record is stored, keyed by the plate string as typed, before the
                        // result screen opens.
                        vehiGyanDbManager.insert(platenumber, text, text1, text2, text3
                                , text4, text5, text6, text7, text8);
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
    public void onPostExecute(List map) {
        super.onPostExecute(map);
        p.dismiss();
        // After a failure slot 0 holds the status message, which is shown instead of the result.
        if (!map.get(0).equals("")) {
            Toast.makeText(ctx, (String) map.get(0), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(ctx, ResultActivity.class);
        intent.putExtra("reno",platenumber);
        intent.putExtra("date", text);
        intent.putExtra("chassisno", text1);
        intent.putExtra("engineno", text2);
        intent.putExtra("ownername", text3);
        intent.putExtra("vehicleno", text4);
        intent.putExtra("fuel", text5);
        intent.putExtra("maker", text6);
        intent.putExtra("fitness", text7);
        intent.putExtra("insurance", text8);

        ctx.startActivity(intent);

        // Shows the interstitial held statically by Search_activity, only if one has finished
        // loading.
        Search_activity.showAdmobInterstitial();
    }
}
