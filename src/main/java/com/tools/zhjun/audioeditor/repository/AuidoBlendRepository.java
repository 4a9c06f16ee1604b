package com.tools.zhjun.audioeditor.repository;

import com.tools.zhjun.audioeditor.ui.base.AbsRepository;

/**
 * Adds no members to AbsRepository.
 */
public class AuidoBlendRepository extends AbsRepository {

    public AuidoBlendRepository() {

    }

}
