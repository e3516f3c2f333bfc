/*
 * Holds the application's shared string constants: the version, the logger name, file names,
 * settings keys, literal English log texts and keys into the "messages" resource bundle.
 * CopyMachine and CopyEngine log through the logger named here, and CopyMachine resolves bundle
 * keys at run time. Log texts are used as they are or with values appended. Bundle keys only
 * become readable text once they are looked up in the bundle.
 */
package com.renroza.copymachine;

/**
 * Defines all constants used in the application.
 */
public class Constants {

	public static final String APP_VERSION                     = "2.1.0";
	
	/**
	 * Every class passes this name to Logger.getLogger and gets the same logger back, so messages
	 * logged by CopyEngine also reach the file handler that CopyMachine attaches to it.
	 */
	public static final String COPYMACHINE_LOGGER              = "CopyMachine";
	/**
	 * Read once when the class loads, so it is the platform's line terminator, such as "\n" on
	 * Unix or "\r\n" on Windows.
	 */
	public static final String LINE_SEPARATOR                  = System.getProperty("line.separator");
  /**
   * CopyMachine resolves this name against the user.dir directory before logging its full path.
   */
  public static final String PROPERTIES_FILE_NAME            = "copymachine.properties";      
  /**
   * Also resolved against user.dir; CopyMachine deletes the ".lck" lock file next to it when the
   * application exits.
   */
  public static final String LOG_FILE_NAME                   = "copymachine.log"; 
  public static final String MSG_BUNDLE                      = "messages";
  	
  public static final String PROPERTY_DESTINATION_PATH       = "destinationPath";
  public static final String PROPERTY_SOURCE_PATH            = "sourcePath";
  public static final String PROPERTY_FREE_SPACE             = "freeSpace";
  public static final String PROPERTY_RENAME_FROM            = "renameFrom";
  public static final String PROPERTY_RENAME_TO              = "renameTo";
  public static final String PROPERTY_FILE_TYPES             = "fileTypes";
  public static final String PROPERTY_CLEAR                  = "clear";
  	
	/**
	 * These are finished English texts, not bundle keys, and none are translated. Prefix texts get
	 * a value appended by the caller: LMSG_FILES_FOUND_IN + 12 + " in " + "/data" logs "Scan for
	 * files completed: found 12 in /data".
	 */
	public static final String LMSG_CUSTOM_LNF_NOT_FOUND       = "The Aqua theme pack L&F could not be loaded."; 
	public static final String LMSG_CUSTOM_LNF_LOADED          = "Aqua theme pack L&F sucessfully loaded."; 
	public static final String LMSG_MAC_AQUA_LOADED            = "Mac OS X detected, native Aqua L&F set.";
	public static final String LMSG_MAC_AQUA_FAILED            = "Failed to load native Aqua L&F.";
	public static final String LMSG_PROPS_LOADED               = "Properties loaded from ";
	public static final String LMSG_INIT_DONE                  = "CopyMachine sucessfully started.";
	public static final String LMSG_FILES_FOUND_IN             = "Scan for files completed: found ";
	public static final String LMSG_TYPES_FOUND                = "List of files contains the following file types: ";
	/**
	 * CopyEngine logs this when the preserved space is 0; with that value it copies without
	 * checking free space.
	 */
	public static final String LMSG_DONT_PRESERVE_SPACE        = "Won't be trying to preserve space as '0' has been set for the respective parameter.";
	/**
	 * Followed by the destination directory when a copy stops for lack of space.
	 */
	public static final String LMSG_OUT_OF_SPACE               = "No more space available on ";
  
  /**
   * From here on the values are keys into MSG_BUNDLE, not display text. For example, CopyMachine
   * looks up UI_MSG_NO_FILES in the default locale when there are no source files.
   */
  public static final String UI_COPY_BUTTON_LABEL            = "ui_copy_button_label";
  public static final String UI_CANCEL_BUTTON_LABEL          = "ui_cancel_button_label";
  
  public static final String UI_HEADER_MESSAGE1              = "ui_header_message1";
  public static final String UI_HEADER_MESSAGE2              = "ui_header_message2";
  public static final String UI_HEADER_TITLE                 = "ui_header_title";
  public static final String UI_TABS_OUTPUT                  = "ui_tabs_output";
  public static final String UI_TABS_DEFINITION              = "ui_tabs_definition";
  
  public static final String UI_SEPARATORS_PATHS             = "ui_separators_paths";
  public static final String UI_SEPARATORS_FILE_TYPES        = "ui_separators_file_types";
  public static final String UI_SEPARATORS_SETTINGS          = "ui_separators_settings";
  
  public static final String UI_LABELS_SOURCE                = "ui_labels_source";
  public static final String UI_LABELS_DESTINATION           = "ui_labels_destination";
  public static final String UI_LABELS_FILE_TYPES            = "ui_labels_file_types";
  public static final String UI_LABELS_FREE_SPACE            = "ui_labels_free_space";
  public static final String UI_LABELS_BYTES                 = "ui_labels_bytes";
  public static final String UI_LABELS_RENAME                = "ui_labels_rename";
  public static final String UI_LABELS_RENAME_TO             = "ui_labels_rename_to";
  public static final String UI_LABELS_CLEAR_DESTINATION     = "ui_labels_clear_destination";
  
  public static final String UI_TTS_SOURCE                   = "ui_tts_source";
  public static final String UI_TTS_DESTINATION              = "ui_tts_destination";
  public static final String UI_TTS_FILE_TYPES               = "ui_tts_file_types";
  public static final String UI_TTS_FREE_SPACE               = "ui_tts_free_space";
  public static final String UI_TTS_RENAME_FROM              = "ui_tts_rename_from";
  public static final String UI_TTS_RENAME_TO                = "ui_tts_rename_to";
  public static final String UI_TTS_CLEAR_DESTINATION        = "ui_tts_clear_destination";
  
  public static final String UI_MSG_COPY_FILE_START          = "ui_msg_copy_file_start";
  public static final String UI_MSG_COPY_FILE_FINISH         = "ui_msg_copy_file_finish";
  public static final String UI_MSG_COPY_FINISH              = "ui_msg_copy_finish";
  public static final String UI_MSG_COPY_START               = "ui_msg_copy_start";
  public static final String UI_MSG_NO_FILES                 = "ui_msg_no_files";
  public static final String UI_ERROR_NON_NUMERIC_VALUE      = "ui_error_non_numeric_value";
  public static final String UI_ERROR_COPY_GENERAL           = "ui_error_copy_general";
  public static final String UI_MSG_OUT_OF_SPACE             = "ui_msg_out_of_space";
  
  /**
   * CopyMachine.copy throws this key as the IOException message when the destination path is null
   * or empty. logException(String) looks a key up in the English bundle and logs the key itself if
   * it is missing.
   */
  public static final String ERROR_NO_DESTINATION            = "error_no_destination";
}
