package model;

/**
 * A catch-up film of the XML lists (backhome/forshow "link" elements): film id, name, date
 * (MM月dd日, the film's start date), time and screen orientation.
 */
public class Film {
    private String filmId;
    private String name;
    private String date;
    private String time;
    private String orientation;

    public String getFilmId() {
        return filmId;
    }

    public void setFilmId(String filmId) {
        this.filmId = filmId;
    }

    /** Same as setFilmId (the name FilmXmlHandler uses). */
    public void setId(String id) {
        this.filmId = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** The first date the film is valid from; it is the film's date. */
    public void setStartDate(String startDate) {
        this.date = startDate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
