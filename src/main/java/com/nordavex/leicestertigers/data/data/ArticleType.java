package com.nordavex.leicestertigers.data.data;

import com.nordavex.leicestertigers.R;

/**
 * Scheme:
 * 
 * 0 = NEWS
 * 
 * -1 = MATCH_REPORTS
 *
 */
public class ArticleType {

    public static final int NEWS = 0;
    public static final int MATCH_REPORTS = -1;

    /**
     * Returns the string resource id for the given article type
     *
     * @param articleType - type of an article
     * @return resource id
     */
    public static int getName ( int articleType ) {
        // Any type without a case falls back to the empty string resource.
        int res = R.string.empty;
        switch ( articleType ) {
            case ArticleType.NEWS:
                res = R.string.newsTabHeader;
                break;
            case ArticleType.MATCH_REPORTS:
                res = R.string.fixtureReportLabel;
                break;
        }
        return res;
    }
}
