/*
 * A mutable holder for one view-shown event, which BuryingPointConstantUtils.viewShow reads field
 * by field. The string fields start blank, so unset values are sent as empty strings.
 */
package com.dranero.buryingpoint;

/** A view-shown event: which view (dialog, banner) on which page, and the item it showed. */
public class BusyPointForViewShow {
    String viewName = "";
    String pageName = "";
    String itemId = "";
    String itemName = "";
    String referer = "";
    String source = "";
    /**
     * Only its simple name is reported, as the page; null reports an empty page.
     */
    Class<?> parentPageClazz;

    /**
     * Returns a new empty event to fill with setters.
     */
    public static BusyPointForViewShow createBusyPointForClickVo() {
        return new BusyPointForViewShow();
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setParentPageClazz(Class<?> parentPageClazz) {
        this.parentPageClazz = parentPageClazz;
    }
}
