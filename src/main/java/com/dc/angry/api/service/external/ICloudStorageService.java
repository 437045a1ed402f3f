/*
 * Keyed save, delete and read of string data, each returning an ITask; the enum lists three error
 * kinds as an IExFactory.
 */
package com.dc.angry.api.service.external;

import com.dc.angry.base.ex.IExFactory;
import com.dc.angry.base.task.ITask;

public interface ICloudStorageService {
    ITask<Void> saveData(String key, String data);

    ITask<Void> deleteData(String key);

    ITask<String> getData(String key);

    enum CloudStorageExFactory implements IExFactory {
        CLOUD_STORAGE_PARAMS_ERROR, CLOUD_STORAGE_CODE_ERROR, CLOUD_STORAGE_DATA_ERROR
    }
}
