package com.renroza.copymachine;

import com.renroza.util.lang.StringToolkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Holds the copy definition and persists it to copymachine.properties in the working directory.
 * The fields start as "", and load() keeps them "" when a key is absent.
 */
public class DefinitionBean
{

    private final transient Properties props;

    private String sourcePath = "";
    private String destinationPath = "";
    private String freeSpace = "";
    private String renameFrom = "";
    private String renameTo = "";
    private boolean clearDestination = false;

    private List fileTypes;

    public DefinitionBean()
    {
        props = new Properties();
    }

    public void load() throws IOException
    {
        File propsFile = new File(System.getProperty("user.dir"), Constants.PROPERTIES_FILE_NAME);
        // This throws if the file is missing.
        FileInputStream in = new FileInputStream(propsFile);
        try
        {
            props.load(in);
        }
        finally
        {
            in.close();
        }
        initValues();
    }

    public void save() throws IOException
    {
        props.setProperty(Constants.PROPERTY_SOURCE_PATH, this.getSourcePath());
        props.setProperty(Constants.PROPERTY_DESTINATION_PATH, this.getDestinationPath());
        props.setProperty(Constants.PROPERTY_FREE_SPACE, this.getFreeSpace());
        props.setProperty(Constants.PROPERTY_RENAME_FROM, this.getRenameFrom());
        props.setProperty(Constants.PROPERTY_RENAME_TO, this.getRenameTo());
        props.setProperty(Constants.PROPERTY_CLEAR, Boolean.toString(clearDestination));
        // File types are written ';'-separated, and initValues splits them again on ';'. A type
        // that contains ';' would come back as two types.
        props.setProperty(Constants.PROPERTY_FILE_TYPES, StringToolkit.getInstance().separateBy(this.getFileTypes(), ";"));
        FileOutputStream out = new FileOutputStream(new File(System.getProperty("user.dir"), Constants.PROPERTIES_FILE_NAME));
        try
        {
            props.store(out, "");
        }
        finally
        {
            out.close();
        }
    }

    private void initValues()
    {
        this.setSourcePath(props.getProperty(Constants.PROPERTY_SOURCE_PATH, ""));
        this.setDestinationPath(props.getProperty(Constants.PROPERTY_DESTINATION_PATH, ""));
        this.setFreeSpace(props.getProperty(Constants.PROPERTY_FREE_SPACE, ""));
        String typesString = props.getProperty(Constants.PROPERTY_FILE_TYPES);
        if (typesString == null)
        {
            // With no saved key, the list is empty rather than null.
            this.setFileTypes(new String[0]);
        }
        else
        {
            this.setFileTypes(typesString.split(";"));
        }
        this.setRenameFrom(props.getProperty(Constants.PROPERTY_RENAME_FROM, ""));
        this.setRenameTo(props.getProperty(Constants.PROPERTY_RENAME_TO, ""));
        // A missing or unrecognised "clear" value loads as false.
        this.setClearDestination(Boolean.valueOf(props.getProperty(Constants.PROPERTY_CLEAR)).booleanValue());
    }

    /**
     * Gets the clearDestination.
     * 
     * @return Returns a boolean
     */
    public boolean isClearDestination()
    {
        return clearDestination;
    }

    /**
     * Sets the clearDestination.
     * 
     * @param clearDestination
     *            The clearDestination to set
     */
    public void setClearDestination(boolean clearDestination)
    {
        this.clearDestination = clearDestination;
    }

    /**
     * Gets the destinationPath.
     * 
     * @return Returns a String
     */
    public String getDestinationPath()
    {
        return destinationPath;
    }

    /**
     * Sets the destinationPath.
     * 
     * @param destinationPath
     *            The destinationPath to set
     */
    public void setDestinationPath(String destinationPath)
    {
        this.destinationPath = destinationPath;
    }

    /**
     * Gets the fileTypes.
     * 
     * @return Returns a List
     */
    public List getFileTypes()
    {
        return fileTypes;
    }

    /**
     * Sets the fileTypes.
     * 
     * @param fileTypes
     *            The fileTypes to set
     */
    public void setFileTypes(String[] fileTypes)
    {
        // The list is created once and then refilled in place, so holders of the earlier
        // getFileTypes() reference see the new contents. The other setFileTypes overload instead
        // swaps the reference.
        if (this.fileTypes == null)
        {
            this.fileTypes = new ArrayList(fileTypes.length);
        }

        synchronized (this.fileTypes)
        {
            this.fileTypes.clear();
            for (int i = 0; i < fileTypes.length; i++)
            {
                this.fileTypes.add(fileTypes[i]);
            }
        }
    }

    /**
     * Sets the fileTypes.
     * 
     * @param fileTypes
     *            The fileTypes to set
     */
    public void setFileTypes(List fileTypes)
    {
        this.fileTypes = fileTypes;
    }

    /**
     * Gets the freeSpace.
     * 
     * @return Returns a String
     */
    public String getFreeSpace()
    {
        return freeSpace;
    }

    /**
     * Sets the freeSpace.
     * 
     * @param freeSpace
     *            The freeSpace to set
     */
    public void setFreeSpace(String freeSpace)
    {
        this.freeSpace = freeSpace;
    }

    /**
     * Gets the renameFrom.
     * 
     * @return Returns a String
     */
    public String getRenameFrom()
    {
        return renameFrom;
    }

    /**
     * Sets the renameFrom.
     * 
     * @param renameFrom
     *            The renameFrom to set
     */
    public void setRenameFrom(String renameFrom)
    {
        this.renameFrom = renameFrom;
    }

    /**
     * Gets the renameTo.
     * 
     * @return Returns a String
     */
    public String getRenameTo()
    {
        return renameTo;
    }

    /**
     * Sets the renameTo.
     * 
     * @param renameTo
     *            The renameTo to set
     */
    public void setRenameTo(String renameTo)
    {
        this.renameTo = renameTo;
    }

    /**
     * Gets the sourcePath.
     * 
     * @return Returns a String
     */
    public String getSourcePath()
    {
        return sourcePath;
    }

    /**
     * Sets the sourcePath.
     * 
     * @param sourceDir
     *            The sourcePath to set
     */
    public void setSourcePath(String sourceDir)
    {
        this.sourcePath = sourceDir;
    }
}
