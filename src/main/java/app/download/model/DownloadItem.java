/*
 * Holds the state of one file being downloaded as a plain mutable bean, with public fields and
 * getters and setters that read and write them directly, without checks or derived values. Sizes
 * are kept as strings and progress as an int percentage, so any parsing or formatting of sizes
 * happens in the calling code.
 */
package app.download.model;

public class DownloadItem {
    public String contentId;
    public String fileName;
    public String filePath;
    public String fileType;
    /**
     * Kept apart from filePath, and neither is set from the other, so callers must assign both.
     */
    public String downloadedFilePath;
    /**
     * Stored as given: nothing limits it to 0–100 or links it to fullyDownloaded, so callers must
     * keep the two consistent.
     */
    public int downloadPercentage;
    public boolean fullyDownloaded;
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

    public void setContentId(String contentId)
    {
        this.contentId = contentId;
    }

    public void setDownloadedFilePath(String downloadedFilePath)
    {
        this.downloadedFilePath = downloadedFilePath;
    }

    public void setDownloadPercentage(int downloadPercentage)
    {
        this.downloadPercentage = downloadPercentage;
    }

    public void setDownloadedSize(String downloadedSize)
    {
        this.downloadedSize = downloadedSize;
    }

    public void setFullyDownloaded(boolean fullyDownloaded)
    {
        this.fullyDownloaded = fullyDownloaded;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public void setTotalSize(String totalSize)
    {
        this.totalSize = totalSize;
    }

    public void setFileType(String fileType)
    {
        this.fileType = fileType;
    }
}
