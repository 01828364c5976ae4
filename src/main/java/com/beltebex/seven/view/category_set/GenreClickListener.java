/*
 * Callbacks for reloading the genre list and for handling a genre or type tap.
 */
package com.beltebex.seven.view.category_set;

public interface GenreClickListener {
    void reloadGenre();
    void onGenreClick(EventGenreClick eventGenreType);
}
