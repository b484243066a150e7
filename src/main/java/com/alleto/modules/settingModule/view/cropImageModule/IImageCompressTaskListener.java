/*
 * Receives a task's outcome: the list of files on success, or the Throwable on failure.
 */
package com.alleto.modules.settingModule.view.cropImageModule;

import java.io.File;
import java.util.List;

/**
 * <pre>
 *     desc   : 图片压缩监听
 * </pre>
 */
public interface IImageCompressTaskListener {

    void onComplete(List<File> files);

    void onError(Throwable e);

}
