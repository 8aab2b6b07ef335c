/*
 * Model that pairs a category label with a list of apps and a numeric type. Each constructor fills
 * either the label or the list.
 */
package com.brirator.mvc.bean;

import java.util.ArrayList;
import java.util.List;

public class DTOCategory extends BaseBean {

    /**
     * dtoApps
     */
    List<DTOApp> dtoApps = new ArrayList<>();
    /**
     * categoryStr
     */
    String categoryStr;
    /**
     * Starts at 1 for both constructors until setType changes it.
     */
    int type = 1;

    /**
     * The app list stays the empty ArrayList created by the field initializer.
     */
    public DTOCategory(String categoryStr) {
        this.categoryStr = categoryStr;
    }

    /**
     * Replaces the default list with the given one as passed, and categoryStr stays null.
     */
    public DTOCategory(List<DTOApp> dtoApps) {
        this.dtoApps = dtoApps;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCategoryStr() {
        return categoryStr;
    }

    public void setCategoryStr(String categoryStr) {
        this.categoryStr = categoryStr;
    }

    public List<DTOApp> getDtoApps() {
        return dtoApps;
    }

    public void setDtoApps(List<DTOApp> dtoApps) {
        this.dtoApps = dtoApps;
    }
}
