package com.dalsavo.notelist.googleplayutil;

import java.util.Arrays;
import java.util.List;

/**
 * The in-app product ids that the theme screen asks the store about.
 */
public class SkuIds {
    public static final List<String> SKUS = Arrays.asList("notelist.month");
}
