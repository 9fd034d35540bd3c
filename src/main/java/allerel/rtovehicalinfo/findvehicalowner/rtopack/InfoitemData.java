package allerel.rtovehicalinfo.findvehicalowner.rtopack;

/**
 * One entry of the bundled Info.json: a page's name and its link.
 */
public class InfoitemData {
    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
