/*
 * Static helpers for a formula designer form. One set converts between the formula text the user
 * edits and engine script through FormulaTransformer, registering the parameter's entity types
 * before each conversion. The other set inserts text into a large-text control at the client's
 * cursor: it reads the model value, takes the cursor from the button's posted view state, splices
 * the text in, writes the value back and queues a client action that moves the cursor.
 */
package kd.bos.formula.platform.builder;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.form.field.LargeTextOtherEdit;
import kd.bos.formula.platform.api.BizEnumInfo;
import kd.bos.formula.platform.api.IFormulaVarInfos;
import kd.bos.formula.platform.engine.FormulaTransformer;
import kd.bos.kscript.ParserException;

class DesignerFormUtils {
	public static String transform(String formulaAliasStr, FormulaDesignerParameter parameter, TableModelVar modelVars, Vector<BizEnumInfo> enumInfos) throws ParserException {
		  String varsBlock = modelVars.getVarsDefBlock();
		  // Run modes 0 and 1 produce a full script, mode 2 returns only the transformed
		  // expressions, and any other mode transforms without registering entity types.
		  if ((parameter.getRunMode() == 0) || (parameter.getRunMode() == 1)) {
		    FormulaTransformer tran = new FormulaTransformer(modelVars.getVars(), enumInfos);
		    addEntityTypes(tran, parameter);
		    String script = tran.transforme(formulaAliasStr);
		    
		    // The script is the variable-definition block, then the transformed expressions, then
		    // a line returning formula_result, joined with the "\n\r" separator.
		    return varsBlock + script + "\n\rreturn " + "formula_result" + ";";
		  }

		  if (parameter.getRunMode() == 2) {
		    FormulaTransformer tran = new FormulaTransformer(modelVars.getVars(), enumInfos);
		    addEntityTypes(tran, parameter);
		    return tran.transforme(formulaAliasStr);
		  }
		  FormulaTransformer tran = new FormulaTransformer(modelVars.getVars(), enumInfos);
		  return tran.transforme(formulaAliasStr);
	}
	
	private static void addEntityTypes(FormulaTransformer tran, FormulaDesignerParameter parameter){
	    // A null parameter or an empty entity map leaves the transformer with no entity types.
	    if ((parameter == null) || (parameter.getEntities().isEmpty())) {
	    	return;
	    }
	    MainEntityType[] entityTypes = new MainEntityType[parameter.getEntities().size()];
	    int i = 0;
	    // Only the map's keys are used, and array order follows the key-set iteration order.
	    for (String entityNumber : parameter.getEntities().keySet()) {
	      entityTypes[i] = EntityMetadataCache.getDataEntityType(entityNumber);
	      i++;
	    }
	    tran.addEntityTypes(entityTypes);
	}
	
	public static String reverseTransform(String formulaStr, FormulaDesignerParameter parameter, TableModelVar modelVars, Vector<BizEnumInfo> enumInfos) throws ParserException{
		// The stored formula is first mapped to its display string, then reverse-transformed with
		// the same variables, enums and entity types that transform uses.
		String displayStr = IFormulaVarInfos.get().getDisplayString(formulaStr);
		FormulaTransformer tran = new FormulaTransformer(modelVars.getVars(), enumInfos);
		addEntityTypes(tran, parameter);
		return tran.reverseTransform(displayStr);
	}
	
	public static void insertExpression(IFormView view, String buttonKey, String textFieldKey, String content){
		LargeTextOtherEdit textFieldControl = (LargeTextOtherEdit)view.getControl(textFieldKey);
		String textFieldTagKey = textFieldControl.getTagFieldKey();
		// The model value lives under the tag field key when one is set, but the cursor is still
		// looked up and set under the control key.
		String textKey = StringUtils.isNotBlank(textFieldTagKey) ? textFieldTagKey : textFieldKey;
		String expression = (String)view.getModel().getValue(textKey);
		int cursorIndex = getCursorIndex(view, buttonKey, textFieldKey, expression);
		// An empty field takes the content unpadded with the cursor at its end; otherwise the
		// content is padded with spaces, e.g. "a+b", cursor 1, content "x" gives "a x +b" and
		// cursor 1+3=4.
		if(StringUtils.isBlank(expression)){
			expression = content;
			cursorIndex = expression.length();
		}else{
			String insertStr = " " + content + " ";
			expression = insertCharacter(expression, insertStr, cursorIndex);
			cursorIndex = cursorIndex + insertStr.length();
		}
		view.getModel().setValue(textKey, expression);
		Map<String, Object> cursorMap = new HashMap<String, Object>();
		cursorMap.put("cursorIndex", cursorIndex);
		cursorMap.put("ctrlKey", textFieldKey);
		IClientViewProxy proxy = view.getService(IClientViewProxy.class);
		proxy.addAction("setTextareaCursorPosition", cursorMap);
	}
	
	public static String insertCharacter(String pStr, String insertion, int pos){
		// A position past the end is clamped, so the insertion is appended.
		if(pStr.length() < pos){
			pos = pStr.length();
		}
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<pos;i++){
			sb.append(pStr.charAt(i));
		}
		sb.append(insertion);
		for(int i=pos;i<pStr.length();i++){
			sb.append(pStr.charAt(i));
		}
		return sb.toString();
	}
	
	/**
	 * The cursor defaults to the end of the field's model value and is replaced by an Integer
	 * found under the field key, either in the view state's nested "focus" map or, when there is
	 * no such map, directly in the view state.
	 */
	public static int getCursorIndex(IFormView view, String buttonKey, String textFieldKey){
		String textValue = (String)view.getModel().getValue(textFieldKey);
		int cursorIndex = StringUtils.isBlank(textValue) ? 0 : textValue.length();
		IClientViewProxy proxy = view.getService(IClientViewProxy.class);
		Object listPostData = proxy.getViewState(buttonKey);
		if((listPostData != null) && ((listPostData instanceof Map))){
			Map<String, Object> map = (Map<String, Object>)listPostData;
			if(map.get("focus") != null){
				Map<String, Object> focus = (Map<String, Object>)map.get("focus");
				if(focus.get(textFieldKey) != null){
					cursorIndex = ((Integer)focus.get(textFieldKey)).intValue();
				}
			} else if (map.get(textFieldKey) != null){
				cursorIndex = ((Integer)map.get(textFieldKey)).intValue();
		    }
 		}
		return cursorIndex;
	}
	
	/**
	 * The default is the end of the given expression, and it is replaced by an Integer found under
	 * the field key, as in the three-argument overload.
	 */
	public static int getCursorIndex(IFormView view, String buttonKey, String textFieldKey, String formulaExpress){
		int cursorIndex = StringUtils.isBlank(formulaExpress) ? 0 : formulaExpress.length();
		IClientViewProxy proxy = view.getService(IClientViewProxy.class);
		Object listPostData = proxy.getViewState(buttonKey);
		if((listPostData != null) && ((listPostData instanceof Map))){
			Map<String, Object> map = (Map<String, Object>)listPostData;
			if(map.get("focus") != null){
				Map<String, Object> focus = (Map<String, Object>)map.get("focus");
				if(focus.get(textFieldKey) != null){
					cursorIndex = ((Integer)focus.get(textFieldKey)).intValue();
				}
			} else if (map.get(textFieldKey) != null){
				cursorIndex = ((Integer)map.get(textFieldKey)).intValue();
		    }
 		}
		return cursorIndex;
	}
	
	/**
	 * Only the client cursor is moved; the field value is left unchanged.
	 */
	public static void setCursorIndex(IFormView view, String textFieldKey, int focusIndex){
		Map<String, Object> cursorMap = new HashMap<String, Object>();
		cursorMap.put("ctrlKey", textFieldKey);
		cursorMap.put("cursorIndex", focusIndex);
		IClientViewProxy proxy = view.getService(IClientViewProxy.class);
		proxy.addAction("setTextareaCursorPosition", cursorMap);
	}
}
