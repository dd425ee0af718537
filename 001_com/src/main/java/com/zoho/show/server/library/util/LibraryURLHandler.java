/*
 * Builds fixed lists of action-name strings for the library module once, when the class is
 * initialised, and exposes them through public static fields. The static block fills a local
 * ArrayList for each group. It then points the matching field at an unmodifiable view of that
 * list. Callers can read and search these lists, but any add or remove through a field throws
 * UnsupportedOperationException. library_actions holds every action name, and each of the four
 * narrower lists holds a subset of those same strings for slides, templates, themes or fonts.
 */
package com.zoho.show.server.library.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class defines the list of actions possible in library module.
 *
 */

public class LibraryURLHandler {
	
	/**
	 * Full set of action names. Every entry of the slide, template, theme and font lists below
	 * also appears here, along with library, item and member actions that belong to none of them.
	 * The empty ArrayList given here is replaced by the static block during class initialisation,
	 * before other code can read the field.
	 */
	public static List<String> library_actions = new ArrayList<String>();
	/**
	 * The narrower groups. These fields are not final, so they can be reassigned, but the lists
	 * they hold after initialisation reject changes.
	 */
	public static List<String> slideLibraryActions = new ArrayList<String>();
	public static List<String> templateLibraryActions = new ArrayList<String>();
	public static List<String> themeLibraryActions = new ArrayList<String>();
	public static List<String> fontLibraryActions = new ArrayList<String>();
	
	static {

    	// Working list for the full set. Only the unmodifiable view built from it is published,
    	// and no reference to this local list is kept, so its contents cannot change later.
    	List<String> library_action_types = new ArrayList<String>();

    	library_action_types.add("CREATE_LIBRARY");
    	library_action_types.add("GET_LIBRARY");
    	library_action_types.add("GET_ALL_LIBRARIES");
    	library_action_types.add("SEARCH_LIBRARY_ELEMENT");
    	library_action_types.add("GET_LIBRARY_ITEMS");
    	library_action_types.add("PENDING_LIBRARY_ITEMS_COUNT");
    	library_action_types.add("GET_ALL_LIBRARY_MEMBERS");
    	library_action_types.add("GET_LIBRARY_MEMBER");
    	library_action_types.add("ADD_LIBRARY_MEMBER");
    	library_action_types.add("REMOVE_LIBRARY_MEMBER");
    	library_action_types.add("UPDATE_LIBRARY_MEMBER_ROLE");
    	library_action_types.add("UPDATE_LIBRARY_ITEM_STATUS");
    	library_action_types.add("MARK_AS_LIBRARY_SLIDE");
    	library_action_types.add("UPDATE_LIBRARY_SLIDE");
    	library_action_types.add("GET_LIBRARY_SLIDES");
    	library_action_types.add("GET_LIBRARY_SLIDE_DRAFTS");
    	library_action_types.add("GET_LIBRARY_SLIDE");
    	library_action_types.add("RENAME_LIBRARY_SLIDE");
    	library_action_types.add("DELETE_LIBRARY_SLIDE");
    	library_action_types.add("CREATE_NEW_USING_LIBRARY_SLIDES");
    	library_action_types.add("CREATE_PRESENTATION_USING_LIBRARY_TEMPLATE");
    	library_action_types.add("MARK_AS_LIBRARY_TEMPLATE");
    	library_action_types.add("GET_PENDING_LIBRARY_TEMPLATES_COUNT");
    	library_action_types.add("RENAME_LIBRARY_TEMPLATE");
    	library_action_types.add("DELETE_LIBRARY_TEMPLATE");
    	library_action_types.add("GET_TEMPLATE_DATA");
    	library_action_types.add("GET_TEMPLATE_SLIDEIDS");
    	library_action_types.add("GET_LIBRARY_TEMPLATES");
    	library_action_types.add("GET_LIBRARY_TEMPLATE_DRAFTS");
    	library_action_types.add("MARK_AS_LIBRARY_THEME");
    	library_action_types.add("CREATE_PRESENTATION_USING_LIBRARY_THEME");
    	library_action_types.add("RENAME_LIBRARY_THEME");
    	library_action_types.add("DELETE_LIBRARY_THEME");
    	library_action_types.add("GET_LIBRARY_THEME_DATA");
    	library_action_types.add("GET_LIBRARY_THEMES");
    	library_action_types.add("ENABLE_FONT_LIBRARY");
    	library_action_types.add("MARK_AS_LIBRARY_FONT");
    	library_action_types.add("GET_LIBRARY_FONTS");
		library_action_types.add("GET_LIBRARY_FONT");
    	// GET_LIBRARY_THEMES was already added above, so the list holds 43 entries for 42 distinct
    	// names. Lookups with contains are unaffected, but a size or index over the list sees the
    	// repeat.
    	library_action_types.add("GET_LIBRARY_THEMES");
		library_action_types.add("DELETE_LIBRARY_FONT");
		library_action_types.add("IS_FONT_LIBRARY_ENABLED");
		library_action_types.add("GET_CLIENT_USER_LIST");

    	library_actions = Collections.unmodifiableList(library_action_types);
    	
    	//LibrarySlidesActions
    	
    	List <String> _slideLibraryActionTypes = new ArrayList<String>();

    	// Slide group: the eight slide actions, in the same order as in the full list.
    	_slideLibraryActionTypes.add("MARK_AS_LIBRARY_SLIDE");
    	_slideLibraryActionTypes.add("UPDATE_LIBRARY_SLIDE");
    	_slideLibraryActionTypes.add("GET_LIBRARY_SLIDES");
    	_slideLibraryActionTypes.add("GET_LIBRARY_SLIDE_DRAFTS");
    	_slideLibraryActionTypes.add("GET_LIBRARY_SLIDE");
    	_slideLibraryActionTypes.add("RENAME_LIBRARY_SLIDE");
    	_slideLibraryActionTypes.add("DELETE_LIBRARY_SLIDE");
    	_slideLibraryActionTypes.add("CREATE_NEW_USING_LIBRARY_SLIDES");

    	slideLibraryActions = Collections.unmodifiableList(_slideLibraryActionTypes);
    	
    	//LibraryTemplateActions
    	
    	List<String> _templateLibraryActionTypes = new ArrayList<String>();
    	
    	// Template group: the nine template actions, in the same order as in the full list.
    	_templateLibraryActionTypes.add("CREATE_PRESENTATION_USING_LIBRARY_TEMPLATE");
    	_templateLibraryActionTypes.add("MARK_AS_LIBRARY_TEMPLATE");
    	_templateLibraryActionTypes.add("GET_PENDING_LIBRARY_TEMPLATES_COUNT");
    	_templateLibraryActionTypes.add("RENAME_LIBRARY_TEMPLATE");
    	_templateLibraryActionTypes.add("DELETE_LIBRARY_TEMPLATE");
    	_templateLibraryActionTypes.add("GET_TEMPLATE_DATA");
    	_templateLibraryActionTypes.add("GET_TEMPLATE_SLIDEIDS");
    	_templateLibraryActionTypes.add("GET_LIBRARY_TEMPLATES");
    	_templateLibraryActionTypes.add("GET_LIBRARY_TEMPLATE_DRAFTS");
    	
    	templateLibraryActions = Collections.unmodifiableList(_templateLibraryActionTypes);
    	
    	//LibraryThemeActions
    	
    	List<String> _themeLibraryActions = new ArrayList<String>();
    	
    	_themeLibraryActions.add("MARK_AS_LIBRARY_THEME");
    	_themeLibraryActions.add("CREATE_PRESENTATION_USING_LIBRARY_THEME");
    	_themeLibraryActions.add("RENAME_LIBRARY_THEME");
    	_themeLibraryActions.add("DELETE_LIBRARY_THEME");
    	// Here GET_LIBRARY_THEMES comes before GET_LIBRARY_THEME_DATA, the reverse of their order
    	// in the full list, so positions differ between the two lists.
    	_themeLibraryActions.add("GET_LIBRARY_THEMES");
    	_themeLibraryActions.add("GET_LIBRARY_THEME_DATA");
    	
    	themeLibraryActions = Collections.unmodifiableList(_themeLibraryActions);
    	
		//LibraryFontActions
		List<String> _fontLibraryActions = new ArrayList<String>();

		_fontLibraryActions.add("ENABLE_FONT_LIBRARY");
		_fontLibraryActions.add("MARK_AS_LIBRARY_FONT");
		_fontLibraryActions.add("GET_LIBRARY_FONTS");
		_fontLibraryActions.add("GET_LIBRARY_FONT");
		// GET_LIBRARY_THEMES is also in the theme list, so both the theme and the font list match
		// this name. Code that picks a group by testing lists in turn gets whichever list it tests
		// first.
		_fontLibraryActions.add("GET_LIBRARY_THEMES");
		_fontLibraryActions.add("DELETE_LIBRARY_FONT");
		_fontLibraryActions.add("IS_FONT_LIBRARY_ENABLED");

		fontLibraryActions = Collections.unmodifiableList(_fontLibraryActions);
	}
}
