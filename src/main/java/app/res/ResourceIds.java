/*
 * Holds one dimension resource ID as a compile-time int constant.
 */
package app.res;

public final class ResourceIds {

    public static final int dimenId = 2131165386;
}
