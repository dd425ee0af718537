/*
 * Holds the server's integer error codes, declared in bands. The 3100s cover conversion and
 * document or session identifiers, the 3200s source-address and antivirus access, the 3400s
 * authentication and request constraints, and the 3500s general, IO and database failures. The
 * 3800s–3900s cover import, export, input validation, presentation state and files, the 4000s
 * encryption and layouts, the 5000s OAuth, connections, video, extensions and mail merge, and
 * 11001 QR generation. As static final int literals, they are copied into each class that reads
 * them, so changing a value needs those classes recompiled.
 */
package com.adventnet.zoho.show.server.exception;

public class ErrorCode {
	/**
	 * 3500–3502 cover a generic failure and then IO and database operations. The compiler doesn't
	 * check that values here differ, so compare a new code against the whole class before adding
	 * it.
	 */
	public static final int GENERAL_FAILURE = 3500;
	public static final int IO_OPERATION_FAILED = 3501;
	public static final int DB_OPERATION_FAILED = 3502;
	/**
	 * Declaration order isn't numeric order in this band: 3406 comes before 3405. Scan the whole
	 * band rather than taking the last value plus one.
	 */
	public static final int NOT_AUTHENTICATED = 3400;
	public static final int UNAUTHORISED = 3401;
	public static final int UNSUPPORTED_OPERATION = 3402;
	public static final int POST_ONLY_URL = 3403;
	public static final int INVALID_OAUTHTOKEN = 3404;
	public static final int HTTPS_ONLY_URL = 3406;
	public static final int REMOTE_IP_LOCKED = 3405;
	public static final int INVALID_TICKET = 3407;
    public static final int INVALID_TICKET_SALT = 3408;
    public static final int INVALID_TIME_SALT = 3409;
    public static final int INVALID_BROADCAST_USER = 3410;
    public static final int INVALID_SHOWTIME_CLIENT = 3411;
    public static final int ACCOUNT_NOT_CONFIRMED = 3412;
    public static final int ORG_USER_ONBOARDING_FAILURE = 3413;
	/**
	 * 3430 and 3431 sit apart from 3400–3413, leaving 3414–3429 unused in this class.
	 */
	public static final int SETUP_PERSONAL_EDITION_FAILURE = 3430;
	public static final int PRODUCTS_EMPTY = 3431;

    /**
     * 3200–3202 reject requests by source address or report that the antivirus host can't be
     * reached.
     */
    public static final int INTERNAL_IP_ACCESS_ONLY = 3200;
    public static final int TRUSTED_IP_ACCESS_ONLY = 3201;
    public static final int ANTI_VIRUS_HOST_UNREACHABLE = 3202;

	/**
	 * 3830–3850 form the input-validation band: parameter counts, lengths, patterns, data types,
	 * file size, name, extension and content type, CSRF, HIP, decryption, virus and XSS checks.
	 */
	public static final int LESS_THAN_MIN_OCCURANCE = 3830;
	public static final int MISSING_PARAMETER = 3831;
	public static final int PATTERN_NOT_MATCHED = 3832;
	public static final int DATATYPE_NOT_MATCHED = 3833;
	public static final int EXTRA_PARAM_FOUND = 3834;
	public static final int FILE_SIZE_MORE_THAN_ALLOWED_SIZE = 3835;
	public static final int HIP_REQUIRED = 3836;
	public static final int INVALID_CSRF_TOKEN = 3837;
	public static final int UNABLE_TO_DECRYPT = 3838;
	public static final int INVALID_FILE_NAME = 3839;
	public static final int LESS_THAN_MIN_LENGTH = 3840;
	public static final int MISSING_INPUT_VALIDATION = 3841;
	public static final int MORE_THAN_MAX_LENGTH = 3842;
	public static final int MORE_THAN_MAX_OCCURANCE = 3843;
	public static final int INVALID_FILE_EXTENSION = 3844;
	public static final int UNMATCHED_FILE_CONTENT_TYPE = 3845;
	public static final int URL_ACTION_PARAM_MISSING = 3846;
    public static final int VIRUS_DETECTED = 3847;
	public static final int XSS_DETECTED = 3848;	
	public static final int PATTERN_NOT_MATCHED_RANGE = 3849;
	public static final int UNABLE_TO_PARSE_DATA_TYPE = 3850;


	/**
	 * Import and export codes share the 3800s with presentation codes: 3800–3805 appear here and
	 * below, and 3806 marks an invalid parameter.
	 */
	public static final int UNABLE_TO_IMPORT = 3802;
	public static final int UNABLE_TO_EXPORT = 3805;
	public static final int INVALID_PARAMETER = 3806;
	public static final int FILE_NOT_FOUND	=	3926;

	/**
	 * 3900 and 3901 reject an email address or an import URL.
	 */
	public static final int EMAIL_NOT_VALID = 3900;
	public static final int INVALID_IMPORT_URL = 3901;

	/**
	 * 3851–3871 describe presentation state: missing, trashed, approval, verification, publishing,
	 * sharing, remote status and scheduling, plus a missing theme, version, slide, master or
	 * image. 3880 sits apart for a redirect.
	 */
	public static final int NO_SUCH_PRESENTATION=3851;
	public static final int PRESENTATION_TRASHED=3852;
	public static final int REDIRECT_INTO_WORKDRIVE=3880;
    public static final int PRESENTATION_NOT_YET_APPROVED=3853;
	public static final int PRESENTATION_ALREADY_VERIFIED=3854;
	public static final int PRESENTATION_NOT_YET_VERIFIED=3863;

	public static final int PRESENTATION_NOT_TRASHED=3856;

    public static final int PRESENTATION_ALREADY_PUBLISHED=3857;
    public static final int PRESENTATION_NOT_PUBLISHED=3858;

	public static final int NO_SUCH_SHARED_PRESENTATION=3859;
	public static final int PRESENTATION_NOT_SHARED=3860;

	public static final int PRESENTATION_NOT_REMOTE=3861;
	public static final int PRESENTATION_ALREADY_REMOTE=3862;
	public static final int PRESENTATION_ALREADY_SCHEDULED=3870;
	public static final int INVALID_IMPORTINFO=3871;
	public static final int NO_SUCH_THEME=3865;
	public static final int NO_SUCH_VERSION=3866;
	public static final int NO_SUCH_SLIDE=3867;
	public static final int NO_SUCH_MASTER=3868;
	public static final int NO_SUCH_IMAGE=3869;

    public static final int PRESENTATION_IMPORT_FAILED=3800;
    public static final int PRESENTATION_EXPORT_FAILED=3801;

	/**
	 * Comment errors take 3855 and 3864, filling gaps left in the presentation band.
	 */
	public static final int COMMENT_SCOPE = 3855;
	public static final int NO_SUCH_COMMENT=3864;


	public static final int REMOTE_UPLOAD_FAILED=3803;

	/**
	 * 3902–3931 mix content, password, file and resource errors. FILE_NOT_FOUND (3926) belongs to
	 * this range even though it is declared earlier.
	 */
	public static final int TEXT_PRESENTATION_MODIFIED = 3902;
	public static final int PASSWORD_REQUIRED = 3903;
	public static final int INVALID_DELTA_VERSION = 3904;
	public static final int INVALID_PASSWORD=3919;
    public static final int NO_SUCH_PDF_STREAM=3931;
	public static final int INVALID_RESOURCE_ID=3920;
	public static final int FETCH_IAM_USERINFO_FAILED=3921;
	public static final int INVALID_METHOD=3922;
	public static final int EMPTY_VALUE_NOT_ALLOWED=3923;
	public static final int CORS_NOT_CONFIGURED=3924;
	public static final int ACCESSED_FROM_NON_PUBLIC_DOMAIN=3925;
	public static final int FILE_TRASHED=3927;
	public static final int FILE_DELETED=3928;
	public static final int DOCS_RESOURCE_ID=3930;

	/**
	 * 3905–3918 cover migration, Hazelcast state, file reading and parsing, teams and members,
	 * delta transforms and deletion. EXTRA_KEY_FOUND_IN_JSON (3918), declared further down, also
	 * falls in this range.
	 */
	public static final int MIGRATION_FAILED=3905;
	public static final int NOT_MIGRATED=3909;
	public static final int HAZELCAST_NOT_RUNNING=3906;
	public static final int UNABLE_TO_READ_FILE = 3804;
	public static final int INVALID_FILE = 3907;
	public static final int INVALID_CHART_STYLES_FILE = 3908;
	public static final int NOT_YET_UPLOADED_IMAGE = 3909;
	public static final int JSON_PARSE_ERROR = 3908;

	public static final int INVALID_TEAM = 3910;
	public static final int INVALID_MEMBER = 3911;
	public static final int NO_VERSION_MAP = 3912;
	public static final int MAX_DELTA_TRANSFORM_LIMIT = 3913;
	public static final int HAZELCAST_INSTANCE_NOT_ACTIVE = 3914;
	public static final int PRESENTATION_DELETED = 3915;
	public static final int INVALID_RESOURCE =3916;

	/**
	 * SLACK_NOT_MEMBER takes 3917 inside the same 3900s range.
	 */
	public static final int SLACK_NOT_MEMBER = 3917;

    /**
     * 3106–3109 concern conversion and document or session identifiers.
     */
    public static final int CONVERSION_FAILED = 3106;
    public static final int DOCUMENT_NOT_EXIST = 3107;

    public static final int INVALID_DOCUMENT_ID = 3108;
    public static final int INVALID_SESSION_ID = 3109;

	/**
	 * Encryption takes 4000, while the layout and placeholder codes 4001–4002 are declared further
	 * down.
	 */
	public static final int ERROR_ON_ENCRYPTION = 4000;
	
	/**
	 * 5001–5007 report OAuth token and callback failures and failures of outgoing connection
	 * calls.
	 */
	public static final int OAUTH_TOKEN_ERROR = 5001;
	public static final int CONNECTION_EMPTY_RESPONSE=5002;
	public static final int CONNECTION_INVOKEURL_EXCEPTION = 5003;

    public static final int OAUTH_TOKEN_AUTHORISATION_ERROR = 5004;
    public static final int OAUTH_CALLBACK_VALIDATION_FAILURE = 5005;
    public static final int OAUTH_CALLBACK_VALIDATION_ERROR = 5006;

	public static final int CONNECTIONS_NOT_CONNECTED_TO_SERVICE = 5007;

	/**
	 * 5101–5108 cover stored connections: existence, adding, editing, manifest, URL validation,
	 * fetching details and authorisation.
	 */
	public static final int CONNECTION_ALREADY_EXISTS = 5101;
	public static final int CONNECTION_DOESNT_EXIST = 5102;
	public static final int CONNECTION_ADDITION_ERROR = 5103;
	public static final int CONNECTION_EDIT_ERROR = 5104;
	public static final int CONNECTION_MANIFEST_UNAVAILABLE =5105;
	public static final int CONNECTION_URL_VALIDATION_FAILURE = 5106;
	public static final int CONNECTION_DETAILS_FETCH_ERROR = 5107;
	public static final int CONNECTION_UNAUTHORISED_ERROR =5108;
	public static final int EXTRA_KEY_FOUND_IN_JSON =3918;

	/**
	 * 5201–5203 cover video lookup and access.
	 */
	public static final int VIDEO_NOT_FOUND = 5201;
	public static final int PARENT_VIDEO_NOT_FOUND = 5202;
	public static final int VIDEO_UNAUTHORISED = 5203;

	/**
	 * 5301 rejects an unsupported extension.
	 */
	public static final int EXTENSION_NOT_SUPPORTED =5301;

    /**
     * 4001 and 4002 belong to the 4000 band started by ERROR_ON_ENCRYPTION.
     */
    public static final int LAYOUT_NOT_FOUND = 4001;
    public static final int PLACEHOLDER_NOT_FOUND = 4002;
	
	/**
	 * Daily and monthly mail-merge limits get separate codes, so a caller can tell which limit was
	 * hit.
	 */
	public static final int MAIL_MERGE_DAILY_LIMIT_REACHED = 5311;
	public static final int MAIL_MERGE_MONTHLY_LIMIT_REACHED = 5312;

	/**
	 * 11001 stands outside every other band used in this class.
	 */
	public static final int QR_GENERATION_FAILURE = 11001;

}
