package model;

import java.util.List;

/** The catch-up films of one day. */
public class FilmGroup {
    private List<Film> films;

    public List<Film> getFilms() {
        return films;
    }

    public void setFilms(List<Film> films) {
        this.films = films;
    }
}
