-- Rows of the public user's data space (ZPublic_User), added when the space is opened: the
-- version of the static files, which the conversion filter (PostIAMFilter) needs at start-up.
MERGE INTO "AccountSettings" ("NAME", "VALUE") KEY ("NAME") VALUES ('SHOW_STATIC_VERSION', '1');
