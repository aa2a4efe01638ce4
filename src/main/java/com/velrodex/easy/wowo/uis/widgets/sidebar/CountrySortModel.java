package com.velrodex.easy.wowo.uis.widgets.sidebar;

/**
 * One friend or group member in a letter-indexed list. sortLetters is the side bar section ("A" to
 * "Z" or "#"), sortKey the initials the rows of a section are ordered by.
 */
public class CountrySortModel {
    public boolean isSelecte;
    private Long id;
    private String name;
    private String nickName;
    private String headUrl;
    private String sortLetters;
    private String sortKey;

    public CountrySortModel(Long id, String name, String nickName, String headUrl, String sortLetters, String sortKey) {
        this.id = id;
        this.name = name;
        this.nickName = nickName;
        this.headUrl = headUrl;
        this.sortLetters = sortLetters;
        this.sortKey = sortKey;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getSortKey() {
        return sortKey;
    }
}
