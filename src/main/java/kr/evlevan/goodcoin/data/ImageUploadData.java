package kr.evlevan.goodcoin.data;

public class ImageUploadData {
    private String fileName = "";

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
