/*
 * AbsRepository subclass whose only state is a public isInit flag, false until set from outside.
 */
package com.tools.zhjun.audioeditor.repository;

import com.tools.zhjun.audioeditor.ui.base.AbsRepository;

public class ExtractVocalsRepository extends AbsRepository {

    public boolean isInit = false;

    public ExtractVocalsRepository() {

    }

}
