/*
 * The designer's entity tree: a node for each entity that the parameter names, and under it a
 * node for each of its properties, read from the metadata cache.
 */
package kd.bos.formula.platform.builder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.tree.TreeNode;
import kd.bos.metadata.treebuilder.PropTreeBuildOption;

public class TreeModelBOSEntities {
	private List<String> entityNumbers = new ArrayList<>();
	/**
	 * Every node of the tree by its id: an entity's number, or number.prop for a property.
	 */
	private Map<String, EntityPropInfo> entityProps = new LinkedHashMap<>();

	public void addEntity(String entityNumber, PropTreeBuildOption option) {
		entityNumbers.add(entityNumber);
	}

	public TreeNode build() {
		TreeNode root = new TreeNode("", "root", ResManager.loadKDString("实体", "TreeModelBOSEntities_0", "bos-formula-platform"));
		entityProps.clear();
		for (String entityNumber : entityNumbers) {
			MainEntityType entityType = EntityMetadataCache.getDataEntityType(entityNumber);
			TreeNode entityNode = new TreeNode(root.getId(), entityNumber, entityType.getCaption());
			root.addChild(entityNode);
			entityProps.put(entityNumber, new EntityPropInfo(entityNumber, entityType.getCaption(), true));
			for (Map.Entry<String, String> prop : entityType.getProperties().entrySet()) {
				String fullPropName = entityNumber + "." + prop.getKey();
				entityNode.addChild(new TreeNode(entityNumber, fullPropName, prop.getValue()));
				entityProps.put(fullPropName, new EntityPropInfo(fullPropName, entityType.getCaption() + "." + prop.getValue(), false));
			}
		}
		return root;
	}

	public EntityPropInfo findEntityProp(String fullPropName) {
		return entityProps.get(fullPropName);
	}
}
