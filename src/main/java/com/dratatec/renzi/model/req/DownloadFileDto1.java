/*
 * Wraps a list of DownloadFileDto items in one object, storing and returning the same list
 * reference it is given; the list stays null until set.
 */
package com.dratatec.renzi.model.req;

import java.util.List;

public class DownloadFileDto1 {

    private List<DownloadFileDto> downloadFileDto;

    public List<DownloadFileDto> getDownloadFileDto() {
        return downloadFileDto;
    }

    public void setDownloadFileDto(List<DownloadFileDto> downloadFileDto) {
        this.downloadFileDto = downloadFileDto;
    }
}
