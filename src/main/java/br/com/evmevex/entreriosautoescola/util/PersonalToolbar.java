/*
 * Wraps a Toolbar to set its title and to switch it into a search mode that shows the txtBusca
 * field. The constructor sets the title and clears the search flag. insereCampoBusca clears title
 * and logo, asks for the soft keyboard, raises the flag and adds txtBusca to the toolbar, and
 * estaBuscando reports that flag.
 */
package br.com.evmevex.entreriosautoescola.util;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class PersonalToolbar extends ActionBarActivity {
    private Toolbar toolBar;
    private Context context;
    public EditText txtBusca;
    private int buscando;

    public PersonalToolbar(Toolbar toolbar, Context context, String titulo) {
        toolBar = toolbar;
        this.context = context;
        toolBar.setTitle(titulo);
        buscando = 0;
    }

    /**
     * txtBusca is public and has to be assigned before this call, because it is added to the
     * toolbar as a child view.
     */
    public Toolbar insereCampoBusca() {
        toolBar.setTitle("");
        toolBar.setLogo(null);

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(txtBusca, InputMethodManager.SHOW_IMPLICIT);

        // buscando is 1 while searching; only the constructor sets it to 0.
        buscando = 1;

        toolBar.addView(txtBusca);
        return toolBar;
    }

    public Boolean estaBuscando() {
        return buscando == 1;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }
}
