/*
 * Backs the unified formula editor form. It shows a formula in two text fields: an alias form that
 * users edit, and a script form derived from it through DesignerFormUtils.transform and
 * reverseTransform. The caller passes a FormulaDesignerParameter as JSON in a custom parameter.
 * afterCreateNewData fills the variable entry and both texts, and afterBindData then builds the
 * function and entity trees. Operator buttons, tree double-clicks, the variable toolbar and the
 * function-parameter dialog all insert text into the alias field through insertExpression. The
 * variable, function and entity models live in fields and are mirrored as JSON in the page cache,
 * from which the getters rebuild them when a field is null.
 */
package kd.bos.formula.platform.builder;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.container.Tab;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.TreeView;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.control.events.TabSelectEvent;
import kd.bos.form.control.events.TabSelectListener;
import kd.bos.form.control.events.TreeNodeClickListener;
import kd.bos.form.control.events.TreeNodeEvent;
import kd.bos.form.control.events.TreeNodeQueryListener;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.field.LargeTextOtherEdit;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.formula.platform.api.BizEnumInfo;
import kd.bos.formula.platform.api.FuncInfo;
import kd.bos.formula.platform.api.IFormulaVarInfos;
import kd.bos.formula.platform.api.VarInfo;
import kd.bos.kscript.ParserException;
import kd.bos.metadata.treebuilder.PropTreeBuildOption;

/**
 * <p>
 * Title:FormulaPlatDesignPlugin
 * </p>
 * <p>
 * Description: 统一的公式编辑器。
 * </p>
 * 
 */
public class FormulaPlatDesignPlugin extends AbstractFormPlugin implements TreeNodeClickListener, TreeNodeQueryListener, TabSelectListener {
	public final static String FormId_FormulaPlatDesign = "bos_formulaplatdesign";
	/**
	 * Form id of the modal dialog that onDoubleClickFuncNode opens for a function whose
	 * getParaFormId is not blank.
	 */
	public final static String FormId_FormulaPlatFuncParam = "bos_formulaplatfuncparam";
	/**
	 * Custom-parameter key under which getParameter looks for the JSON text of the
	 * FormulaDesignerParameter; a blank or absent value yields a default parameter.
	 */
	public final static String CustParam_FormulaDesignerParameter = "formuladisignerparameter";
	/**
	 * Page-cache keys for the JSON copies of the variable table, entity tree, function tree and
	 * enum list; each has a get and cache method pair below.
	 */
	private final static String CACHEKEY_TABLEMODELVAR = "tablemodelvar";
	private final static String CACHEKEY_TREEMODELENTITY = "treemodelentity";
	private final static String CACHEKEY_TREEMODELFUNC = "treemodelfunc";
	private final static String CACHEKEY_TABLEMODELENUM = "tablemodelenum";
	/**
	 * Action id that ties closedCallBack to the function-parameter dialog, so only that dialog's
	 * return value is inserted as a function expression.
	 */
	private final static String CLOSECALLBACKACTIONID_FUNC = "funccallback";
	/**
	 * Tab control holding the alias and script pages; tabSelected regenerates the script only when
	 * the script page is chosen.
	 */
	private final static String KEY_TAB_SCRIPT = "tabscript";
	private final static String Key_TabPage_Alias = "tabpage_alias";
	private final static String KEY_TABPAGE_SCRIPT = "tabpage_script";
	/**
	 * The alias and script text fields are LargeTextOtherEdit controls whose full text is read
	 * from and written to each control's tag field, so the field and its tag are always set
	 * together here.
	 */
	private final static String KEY_FLD_FORMULAALIAS = "aliastext";
	private final static String KEY_FLD_FORMULASCRIPT = "scripttext";
	/**
	 * Tree tab with the entity and function pages; the entity page is hidden when the parameter
	 * names no entities.
	 */
	private final static String KEY_TAB_TREE = "tabtree";
	private final static String KEY_TABPAGE_ENTITY = "tabpage_entity";
	private final static String KEY_TABPAGE_FUNC = "tabpage_func";
	private final static String KEY_TREE_ENTITY = "entitytree";
	private final static String KEY_TREE_FUNC = "functree";
	private final static String KEY_FLD_ELEMENTDESC = "elementdesc";
	/**
	 * Entry grid of formula variables; its row order must match the TableModelVar row order, since
	 * every handler maps a grid row index straight to a model row.
	 */
	private final static String KEY_ENTITY_VAR = "varentity";
	private final static String KEY_TOOLBAR_VARENTRY = "varentrytoolbar";
	private final static String KEY_BARITEM_ADDVAR = "bar_addvar";
	private final static String KEY_BARITEM_DELVAR = "bar_delvar";
	private final static String KEY_BARITEM_INSERTVAR = "bar_insertvar";
	/**
	 * Entry columns of a variable row, filled by setVarRow; propertyChanged copies name, alias,
	 * type, initial value and description back into the model.
	 */
	private final static String KEY_FLD_VARNAME = "varname";
	private final static String KEY_FLD_VARALIAS = "varalias";
	private final static String KEY_FLD_VARTYPE = "vartype";
	private final static String KEY_FLD_VARINITVALUE = "varinitvalue";
	private final static String KEY_FLD_VARSCOPE = "varscope";
	private final static String KEY_FLD_VARDESC = "vardesc";
	/**
	 * Keys of the buttons that insert a fixed piece of text; each has an entry in opExpValues,
	 * which click uses to decide whether a key inserts text.
	 */
	private final static String KEY_BUTTON_IF = "btn_if";
	private final static String KEY_BUTTON_IFELSE = "btn_ifelse";
	private final static String KEY_BUTTON_IFELSEIF = "btn_ifelseif";
	private final static String KEY_BUTTON_DAYU = "btn_dayu";// >
	private final static String KEY_BUTTON_DENGYU = "btn_dengyu";// ==
	private final static String KEY_BUTTON_SHUANGSHUXIAN = "btn_shuangshuxian";// ||
	private final static String KEY_BUTTON_XIAOYU = "btn_xiaoyu";//<
	private final static String KEY_BUTTON_BUDENGYU= "btn_budengyu";// !=
	private final static String KEY_BUTTON_DAYUDENGYU = "btn_dayudengyu";//>=
	private final static String KEY_BUTTON_XIAODENGYU = "btn_xiaoyudengyu";//<=
	private final static String KEY_BUTTON_AND = "btn_and";// 且
	private final static String KEY_BUTTON_OR = "btn_or";// 或
	private final static String KEY_BUTTON_IS = "btn_is";// 是
	private final static String KEY_BUTTON_NOT = "btn_not";// 不等于
	private final static String KEY_BUTTON_JIA = "btn_jia";// +
	private final static String KEY_BUTTON_JIAN = "btn_jian";// -
	private final static String KEY_BUTTON_CHENG = "btn_cheng";// *
	private final static String KEY_BUTTON_CHU = "btn_chu";// /
	private final static String KEY_BUTTON_FUZHI = "btn_fuzhi";// =
	private final static String KEY_BUTTON_XIAOKUOHAO = "btn_xiaokuohao";// 小括号
	private final static String KEY_BUTTON_ZHONGKUOHAO = "btn_zhongkuohao";// 中括号
	private final static String KEY_BUTTON_DAKUOHAO = "btn_dakuohao";// 大括号
	private final static String KEY_BUTTON_FX = "btn_fx";// 函数
	private final static String KEY_BUTTON_FIND = "btn_find";// 查找
	private final static String KEY_BUTTON_TRANS = "btn_trans";// 转译
	/**
	 * OK and Cancel both close the form, but OK does so only after returnDesignResult succeeds.
	 */
	private final static String KEY_BUTTON_OK = "btn_ok";// 确定
	private final static String KEY_BUTTON_CANCEL = "btn_cancel";// 取消
	private static final String BOS_FORMULA_PLATFORM = "bos-formula-platform";
	
	/**
	 * Maps each insert-button key to the text placed in the alias field; it is filled for each
	 * plug-in instance, so the localized words are looked up in the language of that form's user.
	 */
	private Map<String, String> opExpValues = new HashMap<>();

	{
		// The if templates are built with String.format on a localized pattern; the positional
		// %1$s, %2$s and %3$s take the fragments in order, so the if-elseif-else entry gets a
		// condition block, a second condition block and a final brace block.
		opExpValues.put(KEY_BUTTON_IF, String.format(ResManager.loadKDString("如果%s", "FormulaPlatDesignPlugin_0","bos-formula-platform"),"(...) { \n \n } \n"));
		opExpValues.put(KEY_BUTTON_IFELSE, String.format(ResManager.loadKDString("如果%1$s否则%2$s", "FormulaPlatDesignPlugin_1","bos-formula-platform"), "(...) { \n \n } \n ", " { \n \n } \n"));
		opExpValues.put(KEY_BUTTON_IFELSEIF, String.format(ResManager.loadKDString("如果%1$s否则如果%2$s否则%3$s", "FormulaPlatDesignPlugin_2","bos-formula-platform"), "(...) { \n \n } \n ", "(...) { \n \n } \n ", " { \n \n } \n"));
		opExpValues.put(KEY_BUTTON_DAYU, ">");
		opExpValues.put(KEY_BUTTON_XIAOYU, "<");
		opExpValues.put(KEY_BUTTON_DENGYU, "==");
		opExpValues.put(KEY_BUTTON_BUDENGYU,"!=");
		opExpValues.put(KEY_BUTTON_DAYUDENGYU,">=");
		opExpValues.put(KEY_BUTTON_XIAODENGYU,"<=");
		opExpValues.put(KEY_BUTTON_SHUANGSHUXIAN, "||");
		opExpValues.put(KEY_BUTTON_AND, ResManager.loadKDString("且", "FormulaPlatDesignPlugin_3","bos-formula-platform"));
		opExpValues.put(KEY_BUTTON_OR, ResManager.loadKDString("或", "FormulaPlatDesignPlugin_4","bos-formula-platform"));
		opExpValues.put(KEY_BUTTON_IS, ResManager.loadKDString("是", "FormulaPlatDesignPlugin_5","bos-formula-platform"));
		opExpValues.put(KEY_BUTTON_NOT, ResManager.loadKDString("不等于", "FormulaPlatDesignPlugin_6","bos-formula-platform"));
		opExpValues.put(KEY_BUTTON_JIA, "+");
		opExpValues.put(KEY_BUTTON_JIAN, "-");
		opExpValues.put(KEY_BUTTON_CHENG, "*");
		opExpValues.put(KEY_BUTTON_CHU, "/");
		opExpValues.put(KEY_BUTTON_FUZHI, "=");
		// Bracket buttons insert a pair of brackets with six dots between them as a placeholder.
		opExpValues.put(KEY_BUTTON_XIAOKUOHAO, "(......)");
		opExpValues.put(KEY_BUTTON_ZHONGKUOHAO, "[......]");
		opExpValues.put(KEY_BUTTON_DAKUOHAO, "{......}");
		
	}

	// 单据参数。
	private FormulaDesignerParameter parameter;
	/**
	 * Variable model; null until initVarEntry runs or getModelVars reloads it from the page cache.
	 */
	private TableModelVar modelVars;
	/**
	 * Entity and function tree models, handled like modelVars: built in afterBindData, cached as
	 * JSON and restored lazily.
	 */
	private TreeModelBOSEntities modelEntities;
	private TreeModelFuncs modelFuncs;
	/**
	 * Restored only from the page cache in getEnumInfos and passed as-is into transform and
	 * reverseTransform.
	 */
	private Vector enumInfos;// 枚举类型的列表。

	/**
	 * Order matters: initVarEntry must run before the transforms, which read the variable model
	 * through getModelVars. The stored formula is first reverse-transformed to alias text, and
	 * that alias is transformed back to script, so the script field shows the round-tripped script
	 * after getDisplayString, not the raw input.
	 */
	@Override
	public void afterCreateNewData(EventObject e) {
		FormulaDesignerParameter parameter = getParameter();
		initVarEntry(parameter);
		initEnumInfos(parameter);
		// Both start as the raw formula; if reverseTransform or transform throws, formulaStr still
		// holds the raw formula when the catch copies it to the alias, so both fields show the
		// unconverted text beside the error.
		String formulaAliasStr = parameter.getFormulaStr();
		String formulaStr = parameter.getFormulaStr();
		try {
			formulaAliasStr = DesignerFormUtils.reverseTransform(parameter.getFormulaStr(), parameter, getModelVars(), getEnumInfos());
			formulaStr = DesignerFormUtils.transform(formulaAliasStr, parameter, getModelVars(), getEnumInfos());
			formulaStr = IFormulaVarInfos.get().getDisplayString(formulaStr);
		} catch (ParserException exp) {
			String msg = String.format(ResManager.loadKDString("源脚本有语法错误：%s", "FormulaPlatDesignPlugin_7","bos-formula-platform"), exp.getMessage());
			getView().showErrMessage(msg,ResManager.loadKDString("公式解析出错", "FormulaPlatDesignPlugin_8","bos-formula-platform"));
			formulaAliasStr = formulaStr;
		}
		// The alias is set on the field and its tag field, because tabSelected and
		// returnDesignResult read it back from the tag field.
		getModel().setValue(KEY_FLD_FORMULAALIAS, formulaAliasStr);
		LargeTextOtherEdit aliasTextEdit = (LargeTextOtherEdit) getView().getControl(KEY_FLD_FORMULAALIAS);
		getModel().setValue(aliasTextEdit.getTagFieldKey(), formulaAliasStr);

		getModel().setValue(KEY_FLD_FORMULASCRIPT, formulaStr);
		LargeTextOtherEdit scriptTextEdit = (LargeTextOtherEdit) getView().getControl(KEY_FLD_FORMULASCRIPT);
		getModel().setValue(scriptTextEdit.getTagFieldKey(), formulaStr);
	}
	
	/**
	 * Read-only callers get the whole form in VIEW status. The trees are built here and cached, so
	 * later tree events can find nodes through the cached models.
	 */
	@Override
	public void afterBindData(EventObject e) {
		FormulaDesignerParameter parameter = getParameter(); 
		if (!parameter.isEditable()) {
			getView().setStatus(OperationStatus.VIEW);
		}
		initEntityTree(parameter);
		initFuncTree(parameter);
	}

	/**
	 * Wires the insert buttons, dialog buttons, variable toolbar, both trees and the script tab to
	 * this plugin; the handlers below only fire for these registrations.
	 */
	@Override
	public void registerListener(EventObject e) {
		super.registerListener(e);
		addClickListeners(new String[] { KEY_BUTTON_IF, KEY_BUTTON_IFELSE, KEY_BUTTON_IFELSEIF, KEY_BUTTON_DAYU,
				KEY_BUTTON_DENGYU,KEY_BUTTON_SHUANGSHUXIAN,KEY_BUTTON_XIAOYU,KEY_BUTTON_BUDENGYU,KEY_BUTTON_DAYUDENGYU,KEY_BUTTON_XIAODENGYU, KEY_BUTTON_AND,
				KEY_BUTTON_OR, KEY_BUTTON_IS, KEY_BUTTON_NOT, KEY_BUTTON_JIA, KEY_BUTTON_JIAN, KEY_BUTTON_CHENG,
				KEY_BUTTON_CHU, KEY_BUTTON_FUZHI, KEY_BUTTON_XIAOKUOHAO, KEY_BUTTON_ZHONGKUOHAO, KEY_BUTTON_DAKUOHAO });
		addClickListeners(new String[] { KEY_BUTTON_FX, KEY_BUTTON_FIND, KEY_BUTTON_TRANS, KEY_BUTTON_OK,
				KEY_BUTTON_CANCEL });
		addItemClickListeners(new String[] { KEY_TOOLBAR_VARENTRY });
		TreeView entityTree = (TreeView) getView().getControl(KEY_TREE_ENTITY);
		entityTree.addTreeNodeQueryListener(this);
		entityTree.addTreeNodeClickListener(this);
		TreeView funcTree = (TreeView) getView().getControl(KEY_TREE_FUNC);
		funcTree.addTreeNodeQueryListener(this);
		funcTree.addTreeNodeClickListener(this);
		Tab tabScript = (Tab)getView().getControl(KEY_TAB_SCRIPT);
		tabScript.addTabSelectListener(this);
	}

	/**
	 * Insert buttons are matched through opExpValues before OK and Cancel, so any key present in
	 * that map inserts its text and goes no further.
	 */
	@Override
	public void click(EventObject e) {
		super.click(e);
		Control source = (Control) e.getSource();
		if (opExpValues.containsKey(source.getKey())) {
			String opExpValue = opExpValues.get(source.getKey());
			insertExpression(source.getKey(), opExpValue);
		} else if (StringUtils.equals(source.getKey(), KEY_BUTTON_OK)) {
			// A failed conversion or the length limit keeps the form open with its message shown.
			if (returnDesignResult()) {
				getView().close();
			}
		} else if (StringUtils.equals(source.getKey(), KEY_BUTTON_CANCEL)) {
			getView().close();
		} 
	}

	/**
	 * Dispatches the variable toolbar's add, delete and insert items; other item keys are ignored.
	 */
	@Override
	public void itemClick(ItemClickEvent e) {
		super.itemClick(e);
		if(StringUtils.equals(KEY_BARITEM_ADDVAR,e.getItemKey())) {
			onAddVarClick();
		} else if(StringUtils.equals(KEY_BARITEM_DELVAR,e.getItemKey())) {
			onDelVarClick();
		} else if(StringUtils.equals(KEY_BARITEM_INSERTVAR,e.getItemKey())) {
			onInsertVarClick();
		}
	}
	
	@Override
	public void queryTreeNodeChildren(TreeNodeEvent e) {

	}

	/**
	 * A single click on a function node shows its description in the element description field;
	 * the node id is the function name, and an unknown name clears the field. Clicks on the entity
	 * tree change nothing.
	 */
	@Override
	public void treeNodeClick(TreeNodeEvent e) {
		Control source = (Control) e.getSource();
		if (StringUtils.equals(source.getKey(), KEY_TREE_FUNC)) {
			// 函数
			String funcName = (String) e.getNodeId();
			FuncInfo funcInfo = getModelFuncs().findFunc(funcName);
			if (funcInfo == null) {
				getModel().setValue(KEY_FLD_ELEMENTDESC, "");
			} else {
				getModel().setValue(KEY_FLD_ELEMENTDESC, funcInfo.getFuncDesc());
			}
		}

	}

	/**
	 * Node ids carry the function name on the function tree and the full property name on the
	 * entity tree; both paths end up inserting text into the alias field.
	 */
	@Override
	public void treeNodeDoubleClick(TreeNodeEvent e) {
		Control source = (Control) e.getSource();
		if (StringUtils.equals(source.getKey(), KEY_TREE_FUNC)) {
			// 双击函数节点
			String funcName = (String) e.getNodeId();
			onDoubleClickFuncNode(funcName);
		} else if (StringUtils.equals(source.getKey(), KEY_TREE_ENTITY)) {
			// 双击实体节点
			String fullPropName = (String) e.getNodeId();
			onDoubleClickEntityNode(fullPropName);
		}
	}
	
	/**
	 * 页签切换。注意，当切换到脚本页签时，直接把别名公式转化为脚本。
	 */
	@Override
	public void tabSelected(TabSelectEvent e) {
		// Only the script page triggers conversion. Over 5000 characters the method returns after
		// the tip, so the script field keeps whatever it showed before.
		if (StringUtils.equals(e.getTabKey(), KEY_TABPAGE_SCRIPT)) {
			LargeTextOtherEdit aliasTextEdit = (LargeTextOtherEdit) getView().getControl(KEY_FLD_FORMULAALIAS);
			String formulaAliasStr = (String) getModel().getValue(aliasTextEdit.getTagFieldKey());
			if (formulaAliasStr != null && formulaAliasStr.length() > 5000) {
				getView().showTipNotification(ResManager.loadKDString("公式编辑输入内容超出最大限度5000，建议减少输入内容。", "FormulaPlatDesignPlugin_13","bos-formula-platform"));
				return ;
			}
			
			String formulaStr ;
					
			try {
			formulaStr = DesignerFormUtils.transform(formulaAliasStr, getParameter(), getModelVars(), getEnumInfos());
			formulaStr = IFormulaVarInfos.get().getDisplayString(formulaStr);
			getModel().setValue(KEY_FLD_FORMULASCRIPT, formulaStr);
			
			LargeTextOtherEdit scriptTextEdit = (LargeTextOtherEdit) getView().getControl(KEY_FLD_FORMULASCRIPT);
			getModel().setValue(scriptTextEdit.getTagFieldKey(), formulaStr);
			} catch (ParserException exp) {
				String msg = String.format(ResManager.loadKDString("源脚本有语法错误：%s", "FormulaPlatDesignPlugin_7","bos-formula-platform"), exp.getMessage());
				getView().showErrMessage(msg,ResManager.loadKDString("公式解析出错", "FormulaPlatDesignPlugin_8","bos-formula-platform"));
			} 
		}
	}
	
	/**
	 * 属性变化监听事件。变量定义分录内容，变化后写回到缓存中。
	 */
	@Override
	public void propertyChanged(PropertyChangedArgs e) {
		// Each edited column is copied from the entry row into the TableVarInfo at the same index
		// in the model, and the whole model is then re-cached so later getModelVars calls that
		// reload from the cache see the change. This depends on grid and model rows staying
		// aligned, which the add and delete handlers preserve.
		if (StringUtils.equals( e.getProperty().getName(), KEY_FLD_VARNAME)) {
			TableModelVar modelVars = getModelVars();
			// A change set may hold several rows, for example rows 0 and 2; each is synced by its
			// own row index.
			for (ChangeData data : e.getChangeSet()) {
				int rowIndex = data.getRowIndex();
				TableVarInfo varInfo = modelVars.getRow(rowIndex);
				varInfo.setVarName((String) getModel().getValue(KEY_FLD_VARNAME, rowIndex));
			}
			cacheModelVars();
		}else if (StringUtils.equals( e.getProperty().getName(), KEY_FLD_VARALIAS)) {
			TableModelVar modelVars = getModelVars();
			for (ChangeData data : e.getChangeSet()) {
				int rowIndex = data.getRowIndex();
				TableVarInfo varInfo = modelVars.getRow(rowIndex);
				varInfo.setVarAlias((String) getModel().getValue(KEY_FLD_VARALIAS, rowIndex));
			}
			cacheModelVars();
		}
			
		// These are separate if blocks rather than else-if, but since a property has one name, at
		// most one branch runs per event.
		if(StringUtils.equals( e.getProperty().getName(), KEY_FLD_VARTYPE)) {
			TableModelVar modelVars = getModelVars();
			for (ChangeData data : e.getChangeSet()) {
				int rowIndex = data.getRowIndex();
				TableVarInfo varInfo = modelVars.getRow(rowIndex);
				varInfo.setVarType((String) getModel().getValue(KEY_FLD_VARTYPE, rowIndex));
			}
			cacheModelVars();
		}
		
		if( StringUtils.equals( e.getProperty().getName(), KEY_FLD_VARINITVALUE)) {
			TableModelVar modelVars = getModelVars();
			for (ChangeData data : e.getChangeSet()) {
				int rowIndex = data.getRowIndex();
				TableVarInfo varInfo = modelVars.getRow(rowIndex);
				varInfo.setVarInitval((String) getModel().getValue(KEY_FLD_VARINITVALUE, rowIndex));
			}
			cacheModelVars();
		}
		
		if(StringUtils.equals( e.getProperty().getName(), KEY_FLD_VARDESC)) {
			TableModelVar modelVars = getModelVars();
			for (ChangeData data : e.getChangeSet()) {
				int rowIndex = data.getRowIndex();
				TableVarInfo varInfo = modelVars.getRow(rowIndex);
				varInfo.setVarDesc((String) getModel().getValue(KEY_FLD_VARDESC, rowIndex));
			}
			cacheModelVars();
		}
	}

	/**
	 * Only the function-parameter dialog's callback is handled, and only non-blank returned text
	 * is inserted, as the function expression; a blank return inserts nothing.
	 */
	@Override
	public void closedCallBack(ClosedCallBackEvent e) {
		super.closedCallBack(e);
		if (StringUtils.equals(e.getActionId(), CLOSECALLBACKACTIONID_FUNC)
				&& StringUtils.isNotBlank(e.getReturnData())) {
			insertExpression(KEY_TREE_FUNC, (String) e.getReturnData());
		}
	}

	/********************参数处理相关************************************************************************/
	/**
	 * 初始化参数。
	 */
	private FormulaDesignerParameter getParameter() {
		// Parsed once per plugin instance and then reused; a blank or missing custom parameter
		// gives a default FormulaDesignerParameter.
		if (parameter == null) {
			String parameterStr = (String) getView().getFormShowParameter().getCustomParams()
					.get(CustParam_FormulaDesignerParameter);
			if (StringUtils.isBlank(parameterStr)) {
				parameter = new FormulaDesignerParameter();
			} else {
				parameter = SerializationUtils.fromJsonString(parameterStr, FormulaDesignerParameter.class);
			}
		}
		return parameter;
	}

	/******************** 变量区相关 ************************************************************************/
	private TableModelVar getModelVars() {
		// Restored from the page cache on first use in this instance; returns null when nothing
		// was cached, so it relies on initVarEntry having cached the model earlier.
		if (modelVars == null) {
			String str = getPageCache().get(CACHEKEY_TABLEMODELVAR);
			if (StringUtils.isNotBlank(str)) {
				modelVars = SerializationUtils.fromJsonString(str, TableModelVar.class);
			}
		}
		return modelVars;
	}

	/**
	 * Serializes the whole variable model back to the page cache; every change this class makes to
	 * the model is followed by this call.
	 */
	private void cacheModelVars() {
		if (modelVars != null) {
			String str = SerializationUtils.toJsonString(modelVars);
			getPageCache().put(CACHEKEY_TABLEMODELVAR, str);
		}
	}

	/**
	 * 初始化变量区域。
	 */
	private void initVarEntry(FormulaDesignerParameter parameter) {
		// Rebuilds the model from scratch: parameter variables in their given order, then
		// dealVarDefs on the formula, then one entry row per model row, filled in the same order
		// so that grid row i is model row i.
		modelVars = new TableModelVar();
		modelVars.init();
		if (parameter.getVarInfos() != null && !parameter.getVarInfos().isEmpty()) {
			 for (VarInfo varInfo : parameter.getVarInfos()) {
				 // Variables that are already TableVarInfo are added as they are; any other
				 // VarInfo is wrapped and marked with created-way 3.
				 if (varInfo instanceof TableVarInfo) {
					 modelVars.addVar((TableVarInfo)varInfo);
				 } else {
						TableVarInfo tableVarInfo = new TableVarInfo(varInfo);
						tableVarInfo.setCreatedWay(3);
						modelVars.addVar(tableVarInfo);
				 }
			 }
		}
		// 解析公式中使用但是没有定义的变量。
		modelVars.dealVarDefs(parameter.getFormulaStr(),parameter);
		getModel().batchCreateNewEntryRow(KEY_ENTITY_VAR, modelVars.getRowCount());
		int rowIndex = 0;
		for (TableVarInfo varInfo : modelVars.getVars()) {
			setVarRow(varInfo, rowIndex);
			rowIndex++;
		}
		cacheModelVars();
	}

	/**
	 * "增加"按钮点击。
	 */
	private void onAddVarClick() {
		// The new variable has name varName, the localized custom-variable label as alias and
		// description, empty type and initial value, local scope and created-way 5.
		TableModelVar modelVars = getModelVars();
		TableVarInfo varInfo = new TableVarInfo("varName",ResManager.loadKDString("自定义变量", "FormulaPlatDesignPlugin_9", "bos-formula-platform"),"","" ,"local",ResManager.loadKDString("自定义变量", "FormulaPlatDesignPlugin_9", "bos-formula-platform"),5);
		TableVarInfo varInfo1 = modelVars.addVar(varInfo);
		// addVar's result is compared with the new object, and a grid row is created only when
		// they are equal, so grid rows and model rows stay in step.
		if (varInfo.equals(varInfo1)) {
			// 没有添加相同的变量，可以添加。
			int rowIndex = getModel().createNewEntryRow(KEY_ENTITY_VAR);
			setVarRow(varInfo1, rowIndex);
			cacheModelVars();
		}
	}

	/**
	 * 删除变量。
	 */
	private void onDelVarClick() {
		// 当前的行
		EntryGrid entryGrid = (EntryGrid) getView().getControl(KEY_ENTITY_VAR);
		// Uses the grid's focused row. The model row is removed first, and the grid row is deleted
		// only when removeVar reports success, which keeps both lists aligned.
		int rowIndex = entryGrid.getEntryState().getFocusRow();
		TableModelVar modelVars = getModelVars();
		if (modelVars.removeVar(rowIndex)) {
			getModel().deleteEntryRow(KEY_ENTITY_VAR, rowIndex);
			cacheModelVars();
		} else {
			// 内置的变量不允许删除。
			getView().showTipNotification(ResManager.loadKDString("只允许删除本地变量", "FormulaPlatDesignPlugin_10","bos-formula-platform"));
		}
	}

	/**
	 * "引用"按钮点击。
	 */
	private void onInsertVarClick() {

		EntryGrid entryGrid = (EntryGrid) getView().getControl(KEY_ENTITY_VAR);
		int rowIndex = entryGrid.getEntryState().getFocusRow();
		// A negative focus row means no row is selected.
		if (rowIndex < 0) {
			getView().showTipNotification(ResManager.loadKDString("请先选择需要插入的变量", "FormulaPlatDesignPlugin_11","bos-formula-platform"));
		} else {
			TableModelVar modelVars = getModelVars();
			TableVarInfo varInfo = modelVars.getRow(rowIndex);
			if (varInfo != null) {
				// The alias, not the name, is inserted, because the target is the alias field.
				insertExpression(KEY_TOOLBAR_VARENTRY, varInfo.getVarAlias());
			}
		}
	}

	/**
	 * 在变量分录中设置行值。
	 */
	private void setVarRow(TableVarInfo varInfo, int rowIndex) {
		// Writes the six columns of one entry row from a variable; the row at rowIndex must
		// already exist.
		getModel().setValue(KEY_FLD_VARNAME, varInfo.getVarName(), rowIndex);
		getModel().setValue(KEY_FLD_VARALIAS,varInfo.getVarAlias(), rowIndex);
		getModel().setValue(KEY_FLD_VARTYPE, varInfo.getVarType(), rowIndex);
		getModel().setValue(KEY_FLD_VARINITVALUE, varInfo.getVarInitval(), rowIndex);
		getModel().setValue(KEY_FLD_VARSCOPE, varInfo.getVarScope(), rowIndex);
		getModel().setValue(KEY_FLD_VARDESC, varInfo.getVarDesc(), rowIndex);

	}

	/******************** 枚举变量区相关 ************************************************************************/
	private Vector<BizEnumInfo> getEnumInfos() {
		// Deserialized as a raw Vector, so elements are not checked against BizEnumInfo here;
		// returns null if nothing was cached.
		if (enumInfos == null) {
			String str = getPageCache().get(CACHEKEY_TABLEMODELENUM);
			if (StringUtils.isNotBlank(str)) {
				enumInfos = SerializationUtils.fromJsonString(str, Vector.class);
			}
		}

		return enumInfos;
	}

	private void cacheEnumInfos() {
		if (enumInfos != null) {
			String str = SerializationUtils.toJsonString(enumInfos);
			getPageCache().put(CACHEKEY_TABLEMODELENUM, str);
		}
	}

	private void initEnumInfos(FormulaDesignerParameter parameter) {
	}

	/******************** 函数区相关 ************************************************************************/
	public TreeModelFuncs getModelFuncs() {
		// Same lazy restore as getModelVars; null until initFuncTree has cached the function
		// model.
		if (modelFuncs == null) {
			String str = getPageCache().get(CACHEKEY_TREEMODELFUNC);
			if (StringUtils.isNotBlank(str)) {
				modelFuncs = SerializationUtils.fromJsonString(str, TreeModelFuncs.class);
			}
		}
		return modelFuncs;
	}

	private void cacheModelFuncs() {
		if (modelFuncs != null) {
			String str = SerializationUtils.toJsonString(modelFuncs);
			getPageCache().put(CACHEKEY_TREEMODELFUNC, str);
		}
	}

	private void initFuncTree(FormulaDesignerParameter parameter) {
		// Builds the function model from the parameter's function list, adds its root node to the
		// function tree and caches the model for treeNodeClick and treeNodeDoubleClick.
		modelFuncs = new TreeModelFuncs();
		modelFuncs.initFormulaFuncs(parameter.getFuncInfos());
		TreeNode rootNode = modelFuncs.buildFuncTree();
		TreeView treeFuncs = (TreeView) getView().getControl(KEY_TREE_FUNC);
		treeFuncs.addNode(rootNode);
		cacheModelFuncs();
	}

	/**
	 * 双击树节点，如果有参数，去调用参数界面。
	 */
	private void onDoubleClickFuncNode(String funcName) {
		TreeModelFuncs modelFuncs = getModelFuncs();
		FuncInfo funcInfo = modelFuncs.findFunc(funcName);
		if (funcInfo != null) {
			// A function without a parameter form is inserted directly: its formula template, or,
			// when that is blank, its name followed by "( )", so a function named SUM becomes SUM(
			// ).
			if (StringUtils.isBlank(funcInfo.getParaFormId())) {
				String funcFormula = funcInfo.getFuncFormula();
				if (StringUtils.isBlank(funcFormula)) {
					funcFormula = funcInfo.getFuncName() + "( )";
				}
				insertExpression(KEY_TREE_FUNC, funcFormula);
			} else {
				// Otherwise the parameter form opens modally with the function info as JSON under
				// funcinfo, and its returned text arrives later in closedCallBack.
				FormShowParameter showParameter = new FormShowParameter();
				showParameter.setFormId(FormId_FormulaPlatFuncParam);
				showParameter.getOpenStyle().setShowType(ShowType.Modal);
				CloseCallBack closeCallBack = new CloseCallBack(this, CLOSECALLBACKACTIONID_FUNC);
				showParameter.setCloseCallBack(closeCallBack);
				showParameter.getCustomParams().put("funcinfo", SerializationUtils.toJsonString(funcInfo));
				getView().showForm(showParameter);
			}
		}
	}

	/******************** 实体区相关 ************************************************************************/
	private TreeModelBOSEntities getModelEntities() {
		// Same lazy restore as getModelVars; null when no entities were given, since
		// initEntityTree then returns before building or caching.
		if (modelEntities == null) {
			String str = getPageCache().get(CACHEKEY_TREEMODELENTITY);
			if (StringUtils.isNotBlank(str)) {
				modelEntities = SerializationUtils.fromJsonString(str, TreeModelBOSEntities.class);
			}
		}
		return modelEntities;
	}

	private void cacheModelEntities() {
		if (modelEntities != null) {
			String str = SerializationUtils.toJsonString(modelEntities);
			getPageCache().put(CACHEKEY_TREEMODELENTITY, str);
		}
	}

	private void initEntityTree(FormulaDesignerParameter parameter) {
		// With no entities, the entity page is hidden, the function page is made active and no
		// entity model is built.
		if(parameter.getEntities().isEmpty()) {
			getView().setVisible(false, KEY_TABPAGE_ENTITY);
			Tab tab = (Tab)getView().getControl(KEY_TAB_TREE);
			tab.activeTab(KEY_TABPAGE_FUNC);
			return ;
		}
		modelEntities = new TreeModelBOSEntities();
		// Each entry pairs an entity key with its PropTreeBuildOption; all are added before build
		// creates the single root node for the tree.
		for (Map.Entry<String,PropTreeBuildOption> entry:parameter.getEntities().entrySet()) {
			modelEntities.addEntity(entry.getKey(), entry.getValue());
		}
		TreeNode rootNode = modelEntities.build();
		TreeView treeEntity = (TreeView) getView().getControl(KEY_TREE_ENTITY);
		treeEntity.addNode(rootNode);
		cacheModelEntities();
	}

	/**
	 * 双击实体属性节点。
	 */
	private void onDoubleClickEntityNode(String fullPropName) {
		TreeModelBOSEntities modelEntities = getModelEntities();
		EntityPropInfo propInfo = modelEntities.findEntityProp(fullPropName);
		// Unknown or virtual properties insert nothing; otherwise the full property caption, not
		// the property name, is inserted into the alias field.
		if (propInfo == null || propInfo.isVirtualProp()) {
			return;
		}
		insertExpression(KEY_TREE_ENTITY, propInfo.getFullPropCaption());
		
	}

	/******************** 界面动作相关 ************************************************************************/
	private void insertExpression(String buttonKey, String formulaExpress) {
		// Every insert path ends here: the button key and the alias field key go to
		// DesignerFormUtils.insertExpression, and updateView then refreshes the alias field in the
		// view.
		DesignerFormUtils.insertExpression(getView(), buttonKey, KEY_FLD_FORMULAALIAS, formulaExpress);
		getView().updateView(KEY_FLD_FORMULAALIAS);
	}

	/**
	 * Called by OK; returns true only after the alias text converts to script and the result is
	 * sent to the parent, and false leaves the form open. Unlike tabSelected, the returned script
	 * is not passed through getDisplayString.
	 */
	public boolean returnDesignResult() {
		// 读取别名公式的内容
		LargeTextOtherEdit aliasTextEdit = (LargeTextOtherEdit) getView().getControl(KEY_FLD_FORMULAALIAS);
		String formulaAliasStr = (String) getModel().getValue(aliasTextEdit.getTagFieldKey());
		// Same limit as tabSelected: 5001 characters are rejected and exactly 5000 pass.
		if (formulaAliasStr != null && formulaAliasStr.length() > 5000) {
			getView().showTipNotification(ResManager.loadKDString("公式编辑输入内容超出最大限度5000，建议减少输入内容。", "FormulaPlatDesignPlugin_13","bos-formula-platform"));
			return false;
		}
		String formulaStr = null;
		// 别名翻译为脚本
		try {
			formulaStr = DesignerFormUtils.transform(formulaAliasStr, getParameter(), getModelVars(), getEnumInfos());
		} catch (ParserException exp) {
			// The message is the localized prefix, a CRLF, then the parser text.
			String msg = ResManager.loadKDString( "源脚本有语法错误：", "FormulaPlatDesignPlugin_12","bos-formula-platform");
			msg = msg + "\r\n" + exp.getMessage();
			getView().showErrMessage(msg, "");
			return false;
		}
		// Both the script and the alias text are returned, serialized as JSON, through
		// returnDataToParent.
		FormulaDesignerResult designerResult = new FormulaDesignerResult();
		designerResult.setFormulaStr(formulaStr);
		designerResult.setFormulaAliasStr(formulaAliasStr);

		String returnStr = SerializationUtils.toJsonString(designerResult);
		getView().returnDataToParent(returnStr);
		return true;
	}

}
