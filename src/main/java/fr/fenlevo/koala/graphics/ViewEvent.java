package fr.fenlevo.koala.graphics;

import java.util.EventObject;

/**
 * Event indicating that a view was manipulated (opened, closed,
 * zoomed or translated).
 *
 **/

public class ViewEvent extends EventObject{
    
    View view;
    int what;
    
    /**
     * what holds one of View.OPEN, CLOSE, ZOOM or TRANSLATE; View itself sends ZOOM and TRANSLATE.
     */
    public ViewEvent(View view, int what) {
        super(view);
        this.view = view;
        this.what = what;
    }
    
    public View getView() {
        return view;
    }
    
    // Will be used by the methods of the ViewListener.
    public int getType() {
        return what;
    }
}
