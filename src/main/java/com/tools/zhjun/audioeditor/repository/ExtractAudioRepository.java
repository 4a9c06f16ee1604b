/*
 * Empty subclass of AbsRepository with no members of its own.
 */
package com.tools.zhjun.audioeditor.repository;

import com.tools.zhjun.audioeditor.ui.base.AbsRepository;

public class ExtractAudioRepository extends AbsRepository {
}
