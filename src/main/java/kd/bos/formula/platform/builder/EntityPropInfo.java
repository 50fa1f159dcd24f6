/*
 * A node of the designer's entity tree: an entity (a virtual property) or one of its properties,
 * with its full name and full caption.
 */
package kd.bos.formula.platform.builder;

public class EntityPropInfo {
	private String fullPropName;
	private String fullPropCaption;
	private boolean virtualProp;

	private EntityPropInfo() {
	}

	public EntityPropInfo(String fullPropName, String fullPropCaption, boolean virtualProp) {
		this.fullPropName = fullPropName;
		this.fullPropCaption = fullPropCaption;
		this.virtualProp = virtualProp;
	}

	public String getFullPropCaption() {
		return fullPropCaption;
	}

	public boolean isVirtualProp() {
		return virtualProp;
	}
}
