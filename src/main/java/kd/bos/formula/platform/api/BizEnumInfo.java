/*
 * An enumeration that a formula may use; no member of it is read yet.
 */
package kd.bos.formula.platform.api;

public class BizEnumInfo {
}
