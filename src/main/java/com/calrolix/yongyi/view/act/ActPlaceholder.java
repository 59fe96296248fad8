/*
 * Empty public class with no fields or methods.
 */
package com.calrolix.yongyi.view.act;

public class ActPlaceholder {
}
