/*
 * The example that plays the platform's part: it builds a form's view from its layout (the
 * resource forms/FORMID.json), creates the plug-in that the layout names and starts it, then
 * hands it the user's actions, one a line, from standard input until its end or the form's close.
 *
 * Run: FORMID [KEY=VALUE | KEY=@FILE]... where each pair is a custom parameter of the form, and
 * @FILE takes the value from a file.
 */
package kd.bos.formula.platform.example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.container.Tab;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.TreeView;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.field.LargeTextOtherEdit;
import kd.bos.form.plugin.AbstractFormPlugin;

public class FormulaDesignerExample {
	private static final String ACTIONS = String.join("\n", "Actions, one a line (\\n in a VALUE or TEXT is a line break):",
			"  click KEY                 click a button",
			"  item TOOLBAR ITEM         click a toolbar item",
			"  node TREE NODEID          click a tree node",
			"  dblnode TREE NODEID       double-click a tree node",
			"  tab TAB PAGE              select a tab page",
			"  set FIELD VALUE           edit a field",
			"  cell FIELD ROW VALUE      edit a cell of an entry row",
			"  focus GRID ROW            focus a row of a grid",
			"  state KEY JSON            the view state the client posts with a control, such as {\"focus\": {\"aliastext\": 4}}",
			"  closed ACTIONID TEXT      a child form closes and returns TEXT");
	/**
	 * For each action, how many arguments it needs and takes at the most; the last takes the rest
	 * of the line.
	 */
	private static final Map<String, int[]> ARGUMENT_COUNTS = Map.of("click", new int[] { 1, 1 }, "item", new int[] { 2, 2 },
			"node", new int[] { 2, 2 }, "dblnode", new int[] { 2, 2 }, "tab", new int[] { 2, 2 }, "set", new int[] { 1, 2 },
			"cell", new int[] { 2, 3 }, "focus", new int[] { 2, 2 }, "state", new int[] { 2, 2 }, "closed", new int[] { 1, 2 });

	/**
	 * A form's layout: its plug-in, fields, entries with their fields, and the controls that
	 * aren't plain, each with its type and settings.
	 */
	private static class Layout {
		private String plugin;
		private List<String> fields;
		private Map<String, List<String>> entries;
		private Map<String, Map<String, String>> controls;
	}

	private final FormView view;
	private final AbstractFormPlugin plugin;

	public FormulaDesignerExample(String formId, Map<String, Object> customParams) throws IOException, ReflectiveOperationException {
		Layout layout;
		try (InputStream in = FormulaDesignerExample.class.getResourceAsStream("/forms/" + formId + ".json")) {
			if (in == null) {
				throw new IllegalArgumentException("no layout for the form " + formId);
			}
			layout = SerializationUtils.fromJsonString(new String(in.readAllBytes(), StandardCharsets.UTF_8), Layout.class);
		}
		FormShowParameter showParameter = new FormShowParameter();
		showParameter.setFormId(formId);
		showParameter.getCustomParams().putAll(customParams);
		view = new FormView(showParameter, layout.fields, layout.entries);
		layout.controls.forEach((key, settings) -> view.addControl(control(key, settings)));
		plugin = (AbstractFormPlugin) Class.forName(layout.plugin).getDeclaredConstructor().newInstance();
		plugin.setView(view);
		EventObject e = new EventObject(view);
		plugin.registerListener(e);
		plugin.afterCreateNewData(e);
		plugin.afterBindData(e);
	}

	private static Control control(String key, Map<String, String> settings) {
		switch (settings.get("type")) {
		case "LargeTextOtherEdit":
			return new LargeTextOtherEdit(key, settings.get("tagFieldKey"));
		case "EntryGrid":
			return new EntryGrid(key);
		case "TreeView":
			return new TreeView(key);
		case "Tab":
			return new Tab(key);
		default:
			return new Control(key);
		}
	}

	public FormView getView() {
		return view;
	}

	/**
	 * Hands one user action to the form; a line that is no action is answered with the list of
	 * actions, and false.
	 */
	public boolean perform(String line) {
		String[] words = line.trim().split("\\s+", 2);
		int[] counts = ARGUMENT_COUNTS.get(words[0]);
		String[] given = words.length < 2 ? new String[0] : words[1].split("\\s+", counts == null ? 1 : counts[1]);
		if (counts == null || given.length < counts[0]) {
			System.out.println(ACTIONS);
			return false;
		}
		// The arguments that may be left out are empty.
		String[] args = Arrays.copyOf(given, counts[1]);
		Arrays.fill(args, given.length, counts[1], "");
		switch (words[0]) {
		case "click":
			view.getControl(args[0]).click();
			return true;
		case "item":
			view.getControl(args[0]).itemClick(args[1]);
			return true;
		case "node":
		case "dblnode":
			((TreeView) view.getControl(args[0])).clickNode(args[1], "dblnode".equals(words[0]));
			return true;
		case "tab":
			((Tab) view.getControl(args[0])).select(args[1]);
			return true;
		case "set":
			edit(args[0], -1, args[1]);
			return true;
		case "cell":
			edit(args[0], Integer.parseInt(args[1]), args[2]);
			return true;
		case "focus":
			((EntryGrid) view.getControl(args[0])).focus(Integer.parseInt(args[1]));
			return true;
		case "state":
			view.postViewState(args[0], SerializationUtils.fromJsonString(args[1], Object.class));
			return true;
		default: // closed
			plugin.closedCallBack(new ClosedCallBackEvent(view, args[0], unescape(args[1])));
			return true;
		}
	}

	/**
	 * The user edits a field (row -1) or a cell; a large text's tag field takes the text too.
	 */
	private void edit(String fieldKey, int rowIndex, String value) {
		String text = unescape(value);
		if (rowIndex < 0) {
			view.getModel().setValue(fieldKey, text);
			Control control = view.getControl(fieldKey);
			if (control instanceof LargeTextOtherEdit) {
				view.getModel().setValue(((LargeTextOtherEdit) control).getTagFieldKey(), text);
			}
		} else {
			view.getModel().setValue(fieldKey, text, rowIndex);
		}
		plugin.propertyChanged(new PropertyChangedArgs(fieldKey, new ChangeData(rowIndex)));
	}

	private static String unescape(String value) {
		return value.replace("\\n", "\n");
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.out.println("Arguments: FORMID [KEY=VALUE | KEY=@FILE]...");
			return;
		}
		Map<String, Object> customParams = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			String value = pair.length < 2 ? "" : pair[1];
			customParams.put(pair[0], value.startsWith("@") ? Files.readString(Paths.get(value.substring(1))) : value);
		}
		FormulaDesignerExample form = new FormulaDesignerExample(args[0], customParams);
		System.out.println(ACTIONS);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while (!form.view.isClosed() && (line = in.readLine()) != null) {
			if (line.isBlank()) {
				continue;
			}
			try {
				form.perform(line);
			} catch (RuntimeException e) {
				System.out.println("[failed] " + e);
			}
		}
	}
}
