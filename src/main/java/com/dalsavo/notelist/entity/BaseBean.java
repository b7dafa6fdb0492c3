/*
 * Common serializable base for the entity classes; Note and ThemeColor extend it.
 */
package com.dalsavo.notelist.entity;

import java.io.Serializable;

public class BaseBean implements Serializable {
    private static final long serialVersionUID = 2949469139054265590L;
}
