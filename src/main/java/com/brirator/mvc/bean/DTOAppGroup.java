/*
 * Row model for a sectioned list adapter: an entry is either a header row built from a string or
 * an item row wrapping a DTOApp, with an optional group name and category attached.
 */
package com.brirator.mvc.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class DTOAppGroup extends SectionEntity<DTOApp> {

    String groupName;
    AppCategory groupCategory;
    /**
     * Builds a header row; the header text goes to SectionEntity.
     */
    public DTOAppGroup(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Builds an item row around one app; groupName and groupCategory stay null until they are set.
     */
    public DTOAppGroup(DTOApp dtoApp) {
        super(dtoApp);
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public AppCategory getGroupCategory() {
        return groupCategory;
    }

    public void setGroupCategory(AppCategory groupCategory) {
        this.groupCategory = groupCategory;
    }
}
