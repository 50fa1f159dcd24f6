/*
 * The designer's function tree: the built-in functions and the parameter's, a node for each
 * category and under it a node for each function.
 */
package kd.bos.formula.platform.builder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.tree.TreeNode;
import kd.bos.formula.platform.api.BaseFormulaFunctions;
import kd.bos.formula.platform.api.FuncInfo;

public class TreeModelFuncs {
	private Map<String, FuncInfo> funcInfos = new LinkedHashMap<>();

	/**
	 * The built-in catalogue first, then the given functions; a given function replaces a
	 * built-in one of the same name.
	 */
	public void initFormulaFuncs(List<FuncInfo> funcs) {
		funcInfos.clear();
		BaseFormulaFunctions baseFuncs = new BaseFormulaFunctions();
		for (String name : baseFuncs.getAllFuncNames()) {
			funcInfos.put(name, new FuncInfo(name, baseFuncs.getFuncCaption(name), baseFuncs.getFuncFormula(name), baseFuncs.getFuncCategory(name), baseFuncs.getFuncDesc(name), baseFuncs.getParaFormId(name)));
		}
		if (funcs != null) {
			for (FuncInfo funcInfo : funcs) {
				funcInfos.put(funcInfo.getFuncName(), funcInfo);
			}
		}
	}

	public TreeNode buildFuncTree() {
		TreeNode root = new TreeNode("", "root", ResManager.loadKDString("函数", "TreeModelFuncs_0", "bos-formula-platform"));
		Map<String, TreeNode> categoryNodes = new LinkedHashMap<>();
		for (FuncInfo funcInfo : funcInfos.values()) {
			TreeNode categoryNode = categoryNodes.computeIfAbsent(funcInfo.getFuncCatetory(), category -> {
				TreeNode node = new TreeNode(root.getId(), category, category);
				root.addChild(node);
				return node;
			});
			String text = StringUtils.isBlank(funcInfo.getFuncCaption()) ? funcInfo.getFuncName() : funcInfo.getFuncCaption();
			categoryNode.addChild(new TreeNode(categoryNode.getId(), funcInfo.getFuncName(), text));
		}
		return root;
	}

	public FuncInfo findFunc(String funcName) {
		return funcInfos.get(funcName);
	}
}
