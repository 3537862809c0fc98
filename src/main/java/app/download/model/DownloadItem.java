package app.download.model;

/**
 * Mutable holder for one download. Fields are public, so direct writes and the setters have the
 * same effect, and nothing validates values.
 */
public class DownloadItem {
    public String contentId;
    public String fileName;
    public String filePath;
    public String fileType;
    public String downloadedFilePath;
    /**
     * Percentage and fullyDownloaded are stored separately: setting 100 here does not set the
     * flag, so both must be updated together.
     */
    public int downloadPercentage;
    public boolean fullyDownloaded;
    /**
     * Sizes are kept as the strings given, not as byte counts.
     */
    public String downloadedSize;
    public String totalSize;

    public String getContentId()
    {
        return this.contentId;
    }

    public String getDownloadedFilePath()
    {
        return this.downloadedFilePath;
    }

    public int getDownloadPercentage()
    {
        return this.downloadPercentage;
    }

    public String getDownloadedSize()
    {
        return this.downloadedSize;
    }

    public String getFileName()
    {
        return this.fileName;
    }

    public String getFilePath()
    {
        return this.filePath;
    }

    public String getTotalSize()
    {
        return this.totalSize;
    }

    public String getFileType()
    {
        return this.fileType;
    }

    public boolean isFullyDownloaded()
    {
        return this.fullyDownloaded;
    }

    public void setContentId(String mContentID)
    {
        this.contentId = mContentID;
    }

    public void setDownloadedFilePath(String mDownloadedFilePath)
    {
        this.downloadedFilePath = mDownloadedFilePath;
    }

    public void setDownloadPercentage(int mFileDownloadPercentage)
    {
        this.downloadPercentage = mFileDownloadPercentage;
    }

    public void setDownloadedSize(String mFileDownloadedSize)
    {
        this.downloadedSize = mFileDownloadedSize;
    }

    public void setFullyDownloaded(boolean mFileFullyDownloaded)
    {
        this.fullyDownloaded = mFileFullyDownloaded;
    }

    public void setFileName(String mFileName)
    {
        this.fileName = mFileName;
    }

    public void setFilePath(String mFilePath)
    {
        this.filePath = mFilePath;
    }

    public void setTotalSize(String mFileTotalSize)
    {
        this.totalSize = mFileTotalSize;
    }

    public void setFileType(String mFileType)
    {
        this.fileType = mFileType;
    }
}
