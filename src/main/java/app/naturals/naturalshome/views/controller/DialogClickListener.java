/*
 * Two-method callback: implementers react separately to a yes choice and a no choice.
 */
package app.naturals.naturalshome.views.controller;

public interface DialogClickListener {
    void actionYes();

    void actionNo();
}
