/*
 * Pairs a drawable id with a string resource id for an entry of the "extra" menu, and builds that
 * menu's fixed list of entries.
 */
package com.sysavan.piet.strandweer.beans;

import com.sysavan.piet.strandweer.R;

import java.util.ArrayList;
import java.util.List;

public class ExtraItem {

    private int icon;
    private int nameId;
    
    /**
     * The name argument is a string resource id, stored in nameId.
     */
    public ExtraItem(int icon, int name) {
        
        this.icon = icon;
        this.nameId = name;
    }
    
    /**
     * Builds a new list on each call. The alarm entry comes first, and only when the flag is set:
     * true gives 4 entries, false gives 3. The information, 100nl and top-10 entries follow in
     * that order.
     */
    public static final List<ExtraItem> create(final boolean pHasNotificationOn) {
        
        final List<ExtraItem> arrayList = new ArrayList<ExtraItem>();

        if (pHasNotificationOn) {
            
            arrayList.add(new ExtraItem(R.drawable.icon_weeralarm, R.string.extraWeeralarm));
        }

        arrayList.add(new ExtraItem(R.drawable.icon_informatie, R.string.extraInformatie));
        arrayList.add(new ExtraItem(R.drawable.icon_100nl, R.string.extra100nl));
        arrayList.add(new ExtraItem(R.drawable.icon_schoonste, R.string.extraTop10));
        
        return arrayList;
    }

    public int getIcon() {

        return icon;
    }

    public void setIcon(int icon) {

        this.icon = icon;
    }

    public int getNameId() {

        return nameId;
    }

    public void setNameId(int name) {

        this.nameId = name;
    }
}
