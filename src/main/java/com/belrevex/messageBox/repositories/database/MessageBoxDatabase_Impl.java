/*
 * Room database implementation that creates one DAO per type on first request, with each DAO bound
 * to this database instance. createInvalidationTracker names the six tables whose changes Room
 * reports to observers. createOpenHelper wires a RoomOpenHelper callback into the SQLite
 * open-helper factory that the DatabaseConfiguration supplies.
 */
package com.belrevex.messageBox.repositories.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class MessageBoxDatabase_Impl extends MessageBoxDatabase {
  /**
   * The volatile fields let double-checked locking work: without them, another thread could see a
   * non-null reference to a DAO that is not fully built.
   */
  private volatile ConversationDao _conversationDao;

  private volatile ConversationMarkDao _conversationMarkDao;

  private volatile DraftDao _draftDao;

  private volatile FailedImageMessageDao _failedImageMessageDao;

  private volatile FailedMultiImageMessageDao _failedMultiImageMessageDao;

  private volatile FailedTextMessageDao _failedTextMessageDao;

  @Override
  public ConversationDao conversations() {
    // This fast path reads the field without locking once the DAO exists; the other five DAO
    // getters below follow the same pattern.
    if (_conversationDao != null) {
      return _conversationDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock because another thread may have created the DAO between the
        // first check and entering synchronized; without the re-check, two instances could be
        // built.
        if(_conversationDao == null) {
          _conversationDao = new ConversationDao_Impl(this);
        }
        return _conversationDao;
      }
    }
  }

  @Override
  public ConversationMarkDao conversationMarks() {
    if (_conversationMarkDao != null) {
      return _conversationMarkDao;
    } else {
      synchronized(this) {
        if(_conversationMarkDao == null) {
          _conversationMarkDao = new ConversationMarkDao_Impl(this);
        }
        return _conversationMarkDao;
      }
    }
  }

  @Override
  public DraftDao drafts() {
    if (_draftDao != null) {
      return _draftDao;
    } else {
      synchronized(this) {
        if(_draftDao == null) {
          _draftDao = new DraftDao_Impl(this);
        }
        return _draftDao;
      }
    }
  }

  @Override
  public FailedImageMessageDao failedImageMessages() {
    if (_failedImageMessageDao != null) {
      return _failedImageMessageDao;
    } else {
      synchronized(this) {
        if(_failedImageMessageDao == null) {
          _failedImageMessageDao = new FailedImageMessageDao_Impl(this);
        }
        return _failedImageMessageDao;
      }
    }
  }

  @Override
  public FailedMultiImageMessageDao failedMultiImageMessages() {
    if (_failedMultiImageMessageDao != null) {
      return _failedMultiImageMessageDao;
    } else {
      synchronized(this) {
        if(_failedMultiImageMessageDao == null) {
          _failedMultiImageMessageDao = new FailedMultiImageMessageDao_Impl(this);
        }
        return _failedMultiImageMessageDao;
      }
    }
  }

  @Override
  public FailedTextMessageDao failedTextMessages() {
    if (_failedTextMessageDao != null) {
      return _failedTextMessageDao;
    } else {
      synchronized(this) {
        if(_failedTextMessageDao == null) {
          _failedTextMessageDao = new FailedTextMessageDao_Impl(this);
        }
        return _failedTextMessageDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty, meaning the database declares no shadow tables and no views to the
    // tracker.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified only for these six table names, so any new table must be added here
    // to report its changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "conversations","drafts","failed_text_message","failed_image_message","failed_multi_image_message","conversation_mark");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration _configuration) {
    // The two strings are passed as RoomOpenHelper's identity and legacy hashes, which it compares
    // with the value stored in an existing database file when that file is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(_configuration, new MessageBoxDatabaseOpenHelperDelegate(this, 6), "711f31aa4af1a9da1a4a7f84b79a13b6", "c25cb8a5d23f5cbe440bb6c942080ebc");
    final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(_configuration.context);
    // The name comes from the configuration; Room's in-memory databases have a null name here.
    _builder.name(_configuration.name);
    _builder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _builder.build();
    // Whichever factory the configuration holds decides the concrete open-helper implementation;
    // this class only supplies the name and the callback.
    final SupportSQLiteOpenHelper _helper = _configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}
