/*
 * Stand-in of the platform's option for building an entity's property tree; nothing reads a
 * member of it here.
 */
package kd.bos.metadata.treebuilder;

public class PropTreeBuildOption {
}
